/*
 * Shares to WeChat friends. It registers the WeChat platform with the app id from ShareStyle and
 * the target URL, then builds a WeiXinShareContent. The content holds either title and text or,
 * when an image is given without a URL, just the image. The controller's directShare is called
 * with a null listener, and the caller's listener is given to a WXShareReceiver instead.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.WeiXinShareContent;

/** 微信好友分享*/
public class ShareWX extends ShareUMImage {
	public ShareWX() {
		super();
	}

	public ShareWX(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String Title,String mText,String Url,Object mImage,SocializeListeners.SnsPostListener mListener){
		// The caller's listener goes to the receiver, because directShare below receives null.
		new WXShareReceiver(mContext,mListener,SHARE_MEDIA.WEIXIN);
		String WX_APPID = mShareStyle.mWXId;
		mController = UMServiceFactory.getUMSocialService(ShareUMImage.UMENG_PACKNAME,RequestType.SOCIAL);
		// 设置微信好友分享内容
		mController.getConfig().supportWXPlatform(mContext,WX_APPID,getContentUrl(Url));
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		if(mImage!=null){
			// Replaces the empty content with one wrapping the resolved image.
			weixinContent = new WeiXinShareContent(getUMImage(mContext,mImage));
		}
		// 设置分享文字
		if((Url!=null&&Url.length()>0)||mImage==null){
			weixinContent.setTitle(getTitle(Title));
			weixinContent.setShareContent(mText);
		}else{
			mController.setShareContent(mText);
		}
		if(weixinContent!=null){
			mController.setShareMedia(weixinContent);
		}
		mController.directShare(mContext, SHARE_MEDIA.WEIXIN, null);
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
	}
	
	@Override
	public String getType() {
		return ShareType.WEIXIN.name();
	}

}
