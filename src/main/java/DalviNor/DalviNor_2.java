/*
 * Exposes a JavaScript-callable show method that hands its string to startJSActivity, with
 * ShareActivity reported as the target activity.
 */
package DalviNor;

import XWebView.Object.JS.JSBasicActivity;

import android.webkit.JavascriptInterface;

import app.general.lib.ShareActivity;

public class DalviNor_2 extends JSBasicActivity implements MethodShare{

	@Override
	public Class<?> getActivity() {
		return ShareActivity.class;
	}
	
	@Override
	@JavascriptInterface
	public void show(String mValue){
		startJSActivity(mValue);
	}
	
}
