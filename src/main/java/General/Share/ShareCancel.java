/*
 * Handler for the cancel entry: it inherits from ShareUMImage, but its share and onActivityResult
 * do nothing, and it reports ShareType.CANCEL as its type.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 只做Cancel操作。不绑定任何事件。
 * 
 */
public class ShareCancel extends ShareUMImage {

	public ShareCancel() {
	}

	public ShareCancel(Activity context) {
		super(context);
	}

	@Override
	public void share(String mTitle, String mContent, String mUrl,
			Object mImage, SocializeListeners.SnsPostListener mListener) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String getType() {
		return ShareType.CANCEL.name();
	}

	
}
