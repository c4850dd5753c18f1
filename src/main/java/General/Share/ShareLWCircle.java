/*
 * Shares to the Laiwang dynamic feed by the same steps as the plain Laiwang share. It registers
 * through supportLWDynamicPlatform, fills an LWDynamicShareContent and sends to
 * SHARE_MEDIA.LAIWANG_DYNAMIC. The app ID and secret come from mShareStyle and the content url
 * from getContentUrl. The app name is set as the message source before the send.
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
import com.umeng.socialize.media.LWDynamicShareContent;

/**
 * 来往圈，需要赋值AppId和Secret，来往开放平台的AppId和Secret<br>
 */
public class ShareLWCircle extends ShareUMImage {

	public ShareLWCircle() {

	}

	public ShareLWCircle(Activity mContext) {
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
		final UMLWHandler umlwHandler = UMLWService
				.supportLWDynamicPlatform(mContext, LW_APPID, LW_APPSECRET,
						getContentUrl(url));

		// 设置文字图片内容
		LWDynamicShareContent lwContent = new LWDynamicShareContent();
		lwContent.setTitle(getTitle(title));
		// The text also goes through getTitle, like the title above.
		lwContent.setShareContent(getTitle(text));
		// 设置消息来自哪儿
		umlwHandler.setMessageFrom(MyApp.getMyAppName(mContext));

		// The image is optional; without it, only the title and text are sent.
		if (mImage != null) {
			lwContent.setShareImage(getUMImage(mContext, mImage));
		}

		mController.setShareMedia(lwContent);
		// directShare sends without opening an edit page.
		mController
				.directShare(mContext, SHARE_MEDIA.LAIWANG_DYNAMIC, mListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public String getType() {
		return ShareType.LAIWANG_DYNAMIC.name();
	}

}
