/*
 * Shares to email through the Umeng controller, always through postShare. The text becomes the
 * share content unchanged. When an image is given, it is wrapped as a UMImage that carries the
 * title if the title is non-empty.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * email分享
 */
public class ShareEmail extends ShareUMImage {

	public ShareEmail() {

	}

	public ShareEmail(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String title, String text, String url, Object mImage,
			SocializeListeners.SnsPostListener mListener) {

		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);

		mController.setShareContent(text);

		// With no image, nothing is set or cleared as media, whereas the Douban share sets null.
		if (mImage != null) {
			UMImage mUMImage = getUMImage(mContext, mImage);

			if (title != null && title.length() > 0)
				mUMImage.setTitle(title);

			mController.setShareMedia(mUMImage);
		}
		mController.postShare(mContext, SHARE_MEDIA.EMAIL, mListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public String getType() {
		return ShareType.EMAIL.name();
	}
}
