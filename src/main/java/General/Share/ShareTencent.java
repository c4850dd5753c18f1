/*
 * Shares to Tencent Weibo through the UMeng controller, with a Tencent Weibo SSO handler
 * registered. The URL is joined onto the text, an optional image is attached, and the style flag
 * decides between the edit-first and direct share calls. onActivityResult passes the authorization
 * result back to the SSO handler for the request code.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

/** 腾讯微博分享*/
public class ShareTencent extends ShareUMImage {

	public ShareTencent() {
		super();
	}
	
	public ShareTencent(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String Title,String mText,String Url,Object mImage,SocializeListeners.SnsPostListener mListener){
		mController = UMServiceFactory.getUMSocialService(ShareUMImage.UMENG_PACKNAME,RequestType.SOCIAL);
		// 添加腾讯微博原生平台
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 设置分享文字
		String mContent = Url;
		// Joins the URL onto the text with a newline. For example, text "Hi" and URL "u" become
		// "Hi\nu", and a null text becomes just "u".
		if(mContent!=null&&mContent.length()>0){
			mText = mText==null ? mContent : mText+ShareUMImage.ENTER+mContent;
		}
		if(mText!=null&&mText.length()>0){
			mController.setShareContent(mText);
		}else{
			// Passes an empty string rather than null when there is neither text nor URL.
			mController.setShareContent("");
		}
		// 设置图片
		if(mImage!=null){
			UMImage mUMImage = getUMImage(mContext,mImage);
			mController.setShareMedia(mUMImage);
		}else{
			// Clears both media and image, so the post carries no picture when none was given.
			mController.setShareMedia(null);
			mController.setShareImage(null);
		}
		// mIsDivTencentEdite comes from ShareStyle. postShare opens the edit screen, and
		// directShare sends at once.
		if (mShareStyle.mIsDivTencentEdite) {
			mController.postShare(mContext, SHARE_MEDIA.TENCENT, mListener);
		}else{
			mController.directShare(mContext, SHARE_MEDIA.TENCENT, mListener);
		}
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {// 腾讯微博授权回调
		// Any exception during the callback is reported to mShareBase as a completion with code
		// 404 for TENCENT. If mShareBase is null, the exception is silently dropped.
		try {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			if(ssoHandler!=null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			if(mShareBase!=null){
				mShareBase.onComplete(SHARE_MEDIA.TENCENT,404,null);
			}
		}
	}

	@Override
	public String getType() {
		return ShareType.TENCENT.name();
	}

}
