/*
 * Shares to QQ Zone and forwards its login result. share installs a QZoneSsoHandler built from the
 * QQ app ID and secret in mShareStyle, fills a QZoneShareContent and sends it with directShare.
 * onActivityResult later hands the returned request code and data to the handler registered for
 * that code, so that authorization can complete.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * QQ空间分享，需要赋值AppId和Secret，QQ开放平台的AppId和Secret<br>
 */
public class ShareQZone extends ShareUMImage {

	public ShareQZone() {

	}

	public ShareQZone(Activity mContext) {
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

		// 支持QQ空间分享
		mController.getConfig().setSsoHandler(
				new QZoneSsoHandler(mContext, QQ_APPID, QQ_APPSECRET));
		QZoneShareContent qzone = new QZoneShareContent();
		// 设置图片
		if (mImage != null) {
			// The image is set only when given, while the title, text and target url are always
			// set.
			qzone.setShareImage(getUMImage(mContext, mImage));
		}

		// 设置QQ空间分享内容
		qzone.setTitle(getTitle(title));
		qzone.setShareContent(text);
		qzone.setTargetUrl(getContentUrl(url));

		mController.setShareMedia(qzone);

		mController.directShare(mContext, SHARE_MEDIA.QZONE, mListener);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			// When no handler matches the request code, the result is ignored.
			if (ssoHandler != null)
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		} catch (Exception e) {
             // Any exception from the lookup or the callback is reported to mShareBase, if set, as
             // a QZONE completion with code 404.
             if(mShareBase!=null)
            	 mShareBase.onComplete(SHARE_MEDIA.QZONE, 404, null);
		}
	}

	@Override
	public String getType() {
		return ShareType.QZONE.name();
	}

}
