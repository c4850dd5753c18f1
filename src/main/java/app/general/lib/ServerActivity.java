/*
 * Receives ServerParams through JSBasicActivity, finishing at once if there are none. When the
 * window first gains focus, it runs a single ServerHttp request. Success and error both finish
 * through JSBasicActivity.finish with mServerResult, which ServerHttp fills only when the params
 * ask for a callback and a JSON response was handled.
 */
package app.general.lib;

import General.Inter.HttpEnd;

import XWebView.Object.JS.JSBasicActivity;
import XWebView.Object.JS.JSServer.MethodServer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

public class ServerActivity extends Activity {

	private ServerHttp mServerHttp;
	private MethodServer.ServerParams mParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParams = (MethodServer.ServerParams) JSBasicActivity.getParams(this, MethodServer.ServerParams.class);
		if (mParams == null) {
			finish();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The null check keeps later focus changes from sending the request again.
		if (hasFocus && mServerHttp == null) {
			mServerHttp = new ServerHttp(this, new HttpEnd() {
				@Override
				public void doSucess(Message msg) {
					JSBasicActivity.finish(ServerActivity.this,mServerHttp.mServerResult);
				}
				 @Override
				 public void doError(String error) {
					 JSBasicActivity.finish(ServerActivity.this,mServerHttp.mServerResult);
				 }
			});
			mServerHttp.setServerParams(mParams);
			mServerHttp.connectionHttp(true);
		}
	}
}
