/*
 * Shares to RenRen. The mShareStyle.mIsDivRenRenEdite flag picks postShare, which opens the edit
 * page, or directShare.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 人人分享，是否弹框到分享界面由mShareStyle.mIsDivRenRenEdite决定
 */
public class ShareRenRen extends ShareUMImage {

	public ShareRenRen() {

	}

	public ShareRenRen(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String title, String text, String url, Object mImage,
			SocializeListeners.SnsPostListener mListener) {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);

		// A null or empty url falls back to mShareStyle.mDivUrl, so an empty string becomes
		// mDivUrl.
		url = (url == null || url.length() <= 0 ? mShareStyle.mDivUrl : url);

		if (text != null && text.length() > 0)
			mController.setShareContent(text);

		// The url is used only here, as the RenRen app web site set alongside an image. Without an
		// image, the media is cleared and the url is not applied.
		if (mImage != null) {

			mController.setShareMedia(getUMImage(mContext, mImage));

			mController.setAppWebSite(SHARE_MEDIA.RENREN, url);
		} else {
			mController.setShareMedia(null);
		}

		if (mShareStyle.mIsDivRenRenEdite)
			mController.postShare(mContext, SHARE_MEDIA.RENREN, mListener);
		else
			mController.directShare(mContext, SHARE_MEDIA.RENREN, mListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public String getType() {
		return ShareType.RENREN.name();
	}

}
