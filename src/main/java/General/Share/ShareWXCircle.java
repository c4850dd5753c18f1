/*
 * Shares to WeChat Moments. It registers the Moments platform with the WeChat app id and target
 * URL, then builds a CircleShareContent, optionally around an image. The result goes out by
 * directShare with a null listener, and the caller's listener is given to a WXShareReceiver. Only
 * the title, not the body text, is placed in the content.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;

/** 微信朋友圈分享*/
public class ShareWXCircle extends ShareUMImage {

	public ShareWXCircle() {
		super();
	}
	
	public ShareWXCircle(Activity mContext) {
		super(mContext);
	}


	@Override
	public void share(String Title,String mText,String Url,Object mImage,SocializeListeners.SnsPostListener mListener){
		new WXShareReceiver(mContext,mListener,SHARE_MEDIA.WEIXIN_CIRCLE);
		String WX_APPID = mShareStyle.mWXId;
		mController = UMServiceFactory.getUMSocialService(ShareUMImage.UMENG_PACKNAME,RequestType.SOCIAL);
		// 设置微信朋友圈分享内容
		mController.getConfig().supportWXCirclePlatform(mContext,WX_APPID,getContentUrl(Url));
		// A null or empty title is replaced by the body text, not by the app name as getTitle
		// would do.
		if(Title==null||Title.length()<=0){
			Title = mText;
		}
		// 设置分享图片  
		CircleShareContent circleContent = new CircleShareContent();
		if(mImage!=null){
			UMImage mUMImage = getUMImage(mContext,mImage);
			circleContent = new CircleShareContent(mUMImage);
		}
		// 设置分享文字
		if((Url!=null&&Url.length()>0)||mImage==null){
			// The title is used as both title and content, so mText is not shown here. For
			// example, with Title "" and mText "Hi", both become "Hi".
			circleContent.setTitle(Title);
			circleContent.setShareContent(Title);
		}else{
			// With an image and no URL, the text goes on the controller and the content keeps only
			// the image.
			mController.setShareContent(mText);
		}
		if(circleContent!=null){
			mController.setShareMedia(circleContent);
		}
		// The result is reported through the WXShareReceiver created above, not here.
		mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, null);
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
	}

	@Override
	public String getType() {
		return ShareType.WEIXIN_CIRCLE.name();
	}

}
