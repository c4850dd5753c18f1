/*
 * Shares to QQ. share registers the QQ platform with the app ID and secret from mShareStyle and
 * the content url. It then fills a QQShareContent and sends it with directShare.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;

/**
 * QQ分享，需要赋值AppId和Secret，QQ开放平台的AppId和Secret<br>
 */
public class ShareQQ extends ShareUMImage {

	public ShareQQ() {

	}

	public ShareQQ(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String title, String text, String url, Object mImage,
			SocializeListeners.SnsPostListener mListener) {

		// QQ AppId、Secret
		final String QQ_APPID = mShareStyle.mQQId;
		final String QQ_APPSECRET = mShareStyle.mQQsecret;

		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);

		mController.getConfig().supportQQPlatform(mContext, QQ_APPID,
				QQ_APPSECRET, getContentUrl(url));

		QQShareContent qqShareContent = new QQShareContent();

		// The image is set even when mImage is null; the result then depends on getUMImage.
		qqShareContent.setShareImage(getUMImage(mContext, mImage));

		// && binds tighter than ||, so the title, text and target url are set when a url is given
		// or there is no image. With an image and a null url, only the image goes out.
		if (url != null && url.length() > 0 || mImage == null) {

			qqShareContent.setTitle(getTitle(title));

			qqShareContent.setShareContent(text);

			qqShareContent.setTargetUrl(getContentUrl(url));

		}

		mController.setShareMedia(qqShareContent);

		mController.directShare(mContext, SHARE_MEDIA.QQ, mListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public String getType() {
		return ShareType.QQ.name();
	}

}
