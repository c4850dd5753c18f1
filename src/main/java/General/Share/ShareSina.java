/*
 * Shares to Sina and forwards its login result. share registers a SinaSsoHandler, appends the url
 * to the text, sets the content and media, and picks postShare or directShare by
 * mShareStyle.mIsDivSinaEdite. onActivityResult passes the request code and data to the handler
 * registered for that code.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 新浪分享
 */
public class ShareSina extends ShareUMImage {

	public ShareSina() {

	}

	public ShareSina(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String title, String text, String url, Object mImage,
			SocializeListeners.SnsPostListener mListener) {

		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);

		// The url is resolved through getContentUrl first, so the url appended below is that
		// result, not the raw argument.
		url = getContentUrl(url);

		SinaSsoHandler mSinaSsoHandler = new SinaSsoHandler();

		mController.getConfig().setSsoHandler(mSinaSsoHandler);

		if (url != null && url.length() > 0) {
			text = (text == null) ? url : text + "\n" + url;
		}

		// The content is always overwritten, with an empty string when there is no text.
		if (text != null && text.length() > 0)
			mController.setShareContent(text);
		else {
			mController.setShareContent("");
		}

		if (mImage != null) {

			UMImage mUMImage = getUMImage(mContext, mImage);

			mController.setShareMedia(mUMImage);
		} else {

			// Without an image, both the media and the share image are cleared.
			mController.setShareMedia(null);

			mController.setShareImage(null);
		}

		if (mShareStyle.mIsDivSinaEdite)
			mController.postShare(mContext, SHARE_MEDIA.SINA, mListener);
		else
			mController.directShare(mContext, SHARE_MEDIA.SINA, mListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null)
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		} catch (Exception e) {
			// Failures are reported to mShareBase, if set, as a SINA completion with code 404.
			if (mShareBase != null)
				mShareBase.onComplete(SHARE_MEDIA.SINA, 404, null);
		}
	}

	@Override
	public String getType() {
		return ShareType.SINA.name();
	}

}
