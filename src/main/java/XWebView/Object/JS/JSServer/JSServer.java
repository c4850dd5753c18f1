/*
 * Bridges a script request to ServerActivity: request passes the JSON params straight to
 * startJSActivity, and results come back through onJSServerResult.
 */
package XWebView.Object.JS.JSServer;

import XWebView.Object.JS.JSBasicActivity;

import android.webkit.JavascriptInterface;

import app.general.lib.ServerActivity;

public class JSServer extends JSBasicActivity implements MethodServer{

	@Override
	public Class<?> getActivity() {
		return ServerActivity.class;
	}

	@Override
	@JavascriptInterface
	public void request(String params) {
		startJSActivity(params);
	}
}
