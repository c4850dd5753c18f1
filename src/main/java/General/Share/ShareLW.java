/*
 * Shares to Laiwang. share reads the Laiwang app ID and secret from mShareStyle and registers the
 * platform with the content url through UMLWService. It builds an LWShareContent from the title,
 * text and optional image, names the app as the message source, then sends it with directShare
 * without an edit step.
 */
package General.Share;

import General.System.MyApp;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMLWHandler;
import com.umeng.socialize.controller.UMLWService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.LWShareContent;

/**
 * 来往，需要赋值AppId和Secret，来往开放平台的AppId和Secret<br>
 */
public class ShareLW extends ShareUMImage {

	public ShareLW() {

	}

	public ShareLW(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String title, String text, String url, Object mImage,
			SocializeListeners.SnsPostListener mListener) {

		// 来往AppId、Secret
		final String LW_APPID = mShareStyle.mLWId;
		final String LW_APPSECRET = mShareStyle.mLWSecret;

		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);

		// 设置来往参数
		final UMLWHandler umlwDynamicHandler = UMLWService.supportLWPlatform(
				mContext, LW_APPID, LW_APPSECRET, getContentUrl(url));

		// 设置文字图片内容
		LWShareContent lwContent = new LWShareContent();
		lwContent.setTitle(getTitle(title));
		// The text is passed through getTitle as well, the same helper used for the title.
		lwContent.setShareContent(getTitle(text));
		// 设置消息来自哪儿
		umlwDynamicHandler.setMessageFrom(MyApp.getMyAppName(mContext));

		// With no image, the content carries only the title and text.
		if (mImage != null) {
			lwContent.setShareImage(getUMImage(mContext, mImage));
		}

		mController.setShareMedia(lwContent);
		mController.directShare(mContext, SHARE_MEDIA.LAIWANG, mListener);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public String getType() {
		return ShareType.LAIWANG.name();
	}

}
