/*
 * Base bridge object: init stores the view data and its activity, the lifecycle hooks do nothing,
 * and onCallback sends a method name and params back to the page.
 */
package XWebView.Object.JS;

import XWebView.Object.XWalkViewData;

import android.app.Activity;
import android.content.Intent;

import app.general.lib.R;

public class JSBasic implements JSListener{
	public XWalkViewData mXWalkView;
	public Activity mContext;

	@Override
	public void init(XWalkViewData data) {
		mXWalkView = data;
		mContext = data.mContext;
	}
	
	@Override
	public void onActivityResume() {
	}

	@Override
	public void onActivityPause() {
	}

	@Override
	public void onActivityExit() {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	}

	@Override
	public void onNewIntent(Intent data){
	}
	
	@Override
	public void onCallback(final String mMethod, final String mParams){
		// Runs on the UI thread; the xwalkview_load string resource is formatted with the method
		// name and params, and the result is loaded into the view.
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String mReturn=mContext.getString(R.string.xwalkview_load, mMethod, mParams);
					mXWalkView.load(mReturn);
				}
			});
		}
	}
}
