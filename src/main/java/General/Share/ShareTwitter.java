/*
 * Shares to Twitter through the UMeng controller, always with direct share and no edit screen. It
 * builds a TwitterShareContent around the image resolved by getUMImage. Title, text and link are
 * added only when a URL is given or no image is passed.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.TwitterShareContent;

/** 推特分享*/
public class ShareTwitter extends ShareUMImage {
	public ShareTwitter() {
		super();
	}

	public ShareTwitter(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String Title,String mText, String url,
			Object mImage,SocializeListeners.SnsPostListener mListener) {
		mController = UMServiceFactory.getUMSocialService(ShareUMImage.UMENG_PACKNAME,RequestType.SOCIAL);
		// 添加推特平台
		mController.getConfig().supportAppPlatform(mContext, SHARE_MEDIA.TWITTER, "com.umeng.twitter", true);
		// With mImage null, getUMImage supplies the default icon from ShareStyle, so the content
		// still carries a picture.
		TwitterShareContent twitterShareContent = new TwitterShareContent(getUMImage(mContext,mImage));
		// When an image is given without a URL, only the image is shared and the text is dropped.
		// Otherwise the title falls back to the app name and the link falls back to the style's
		// default URL.
		if((url!=null&&url.length()>0)||mImage==null){
			twitterShareContent.setTitle(getTitle(Title));
			twitterShareContent.setShareContent(mText);
			twitterShareContent.setTargetUrl(getContentUrl(url));
		}
		mController.setShareMedia(twitterShareContent);
		mController.directShare(mContext, SHARE_MEDIA.TWITTER, mListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String getType() {
		return ShareType.TWITTER.name();
	}

}
