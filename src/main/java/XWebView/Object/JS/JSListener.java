/*
 * Lifecycle contract for bridge objects: init receives the view data, onCallback answers the page,
 * and the remaining hooks mirror activity events.
 */
package XWebView.Object.JS;

import XWebView.Object.XWalkViewData;

import android.content.Intent;

public interface JSListener {
	public void init(XWalkViewData data);
	public void onCallback(final String mMethod, final String mParams);
	//activity listener
	public void onActivityResume();
	public void onActivityPause();
	public void onActivityExit();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onNewIntent(Intent data);
}
