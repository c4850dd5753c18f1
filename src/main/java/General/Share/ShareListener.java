/*
 * Declares what a share target offers: share overloads that take fewer or more arguments,
 * forwarding of activity results, lifecycle hooks and getType.
 */
package General.Share;

import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;

public interface ShareListener {

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onResume();

	public void onPause();

	public void onDestroy();

	public void share(String title, String content, String url, Object mImage);

	public void share(String title, String content, String url);

	public void share(String title, String content,
			SocializeListeners.SnsPostListener mListener);

	public void share(String content, SocializeListeners.SnsPostListener mListener);

	public void share(String title, String content);

	public void share(String content);
	
	public void share(ShareBase mShareBase);
	
	/**
	 * The full form of share. Each share class shown implements it, and each one's getType returns
	 * the name of a ShareType constant.
	 */
	public void share(String title, String content, String url, Object mImage,
			SocializeListeners.SnsPostListener mListener);
	
	public void share(String title, String content, String url,
			SocializeListeners.SnsPostListener mListener);

	public String getType();
}
