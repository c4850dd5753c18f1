/*
 * Shares text and an optional image to Douban through the Umeng social controller. share folds the
 * url into the text, then sets the content and media on the controller. The inherited
 * mShareStyle.mIsDivDouBanEdite flag then picks postShare, which opens the edit page, or
 * directShare.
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
 * 豆瓣分享
 */
public class ShareDouBan extends ShareUMImage {

	public ShareDouBan() {
	}

	public ShareDouBan(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String title, String text, String url, Object mImage,
			SocializeListeners.SnsPostListener mListener) {

		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);

		// With text "Hi" and url u the content becomes "Hi", a newline, then u. With null text it
		// is just u, and an empty url leaves the text unchanged.
		if (url != null && url.length() > 0) {
			text = (text == null) ? url : text + "\n" + url;
		}

		if (text != null && text.length() > 0)
			mController.setShareContent(text);

		if (mImage != null) {

			UMImage mUMImage = getUMImage(mContext, mImage);

			mController.setShareMedia(mUMImage);
		} else {
			// Clears the media so the controller sends text only.
			mController.setShareMedia(null);
		}

		if (mShareStyle.mIsDivDouBanEdite)
			mController.postShare(mContext, SHARE_MEDIA.DOUBAN, mListener);
		else
			mController.directShare(mContext, SHARE_MEDIA.DOUBAN, mListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public String getType() {
		return ShareType.DOUBAN.name();
	}
}
