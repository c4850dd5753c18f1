/*
 * Shares to YiXin friends. It registers a UMYXHandler built with the YiXin app id from ShareStyle,
 * with its loading dialog off, then fills a YiXinShareContent and calls directShare with the
 * caller's listener. The image is attached whenever one is given. Title, text and link are set
 * only when a URL is given or no image is passed.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMYXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.YiXinShareContent;

/** 易信分享*/
public class ShareYX extends ShareUMImage {

	public ShareYX() {
		super();
	}
	
	public ShareYX(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String Title,String mText,String Url,Object mImage,SocializeListeners.SnsPostListener mListener){
		String YX_APPID = mShareStyle.mYXId;
		mController = UMServiceFactory.getUMSocialService(ShareUMImage.UMENG_PACKNAME,RequestType.SOCIAL);
		//设置易信
		UMYXHandler yixinHandler = new UMYXHandler(mContext, YX_APPID);
		//隐藏易信的进度条
		yixinHandler.enableLoadingDialog(false);
		// The handler is created and added to the SDK again on every share call.
		yixinHandler.addToSocialSDK();
		// 设置易信分享内容
		YiXinShareContent yixinContent = new YiXinShareContent();
		if(mImage!=null){
			// Attached before the text branch, so an image-only share keeps the picture without
			// title, text or link.
			yixinContent.setShareImage(getUMImage(mContext,mImage));
		}
		// The text is set both on the content and on the controller. The link falls back to
		// ShareStyle.mDivUrl, and the same link is given to the handler.
		if((Url!=null&&Url.length()>0)||mImage==null){
			yixinContent.setTitle(getTitle(Title));
			yixinContent.setShareContent(mText);
			mController.setShareContent(mText);
			yixinContent.setTargetUrl(getContentUrl(Url));
			//设置分享到易信的链接
			yixinHandler.setTargetUrl(getContentUrl(Url));
		}
		mController.setShareMedia(yixinContent);
		// The caller's listener receives the share result directly.
		mController.directShare(mContext, SHARE_MEDIA.YIXIN, mListener);
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
	}
	
	@Override
	public String getType() {
		return ShareType.YIXIN.name();
	}

}
