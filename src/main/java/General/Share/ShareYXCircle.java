/*
 * Shares to YiXin Moments with the same steps as ShareYX. The differences are the extra true
 * argument when building the UMYXHandler, the YiXinCircleShareContent and YIXIN_CIRCLE media, and
 * attaching the image after the text branch instead of before. When a URL is given or no image is
 * passed, the title (app name if empty), text and link are set. Any given image is attached either
 * way, and directShare reports to the caller's listener.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMYXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.YiXinCircleShareContent;

/**易信朋友圈分享 */
public class ShareYXCircle extends ShareUMImage {

	public ShareYXCircle() {
		super();
	}

	public ShareYXCircle(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String Title,String mText,String Url,Object mImage,SocializeListeners.SnsPostListener mListener){
		String YX_APPID = mShareStyle.mYXId;
		mController = UMServiceFactory.getUMSocialService(ShareUMImage.UMENG_PACKNAME,RequestType.SOCIAL);
		//设置易信朋友圈
		UMYXHandler yixinHandler = new UMYXHandler(mContext, YX_APPID,true);
		//隐藏易信的进度条
		yixinHandler.enableLoadingDialog(false);
		// As in ShareYX, the handler is created and added to the SDK again on every call, with its
		// loading dialog off.
		yixinHandler.addToSocialSDK();
		// 设置易信朋友圈分享内容
		YiXinCircleShareContent yixinContent = new YiXinCircleShareContent();
		// An image without a URL skips this block, so only the image is sent. A null image makes
		// this block run and leaves the content without a picture.
		if((Url!=null&&Url.length()>0)||mImage==null){
			yixinContent.setTitle(getTitle(Title));
			yixinContent.setShareContent(mText);
			mController.setShareContent(mText);
			yixinContent.setTargetUrl(getContentUrl(Url));
			//设置分享到易信的链接
			yixinHandler.setTargetUrl(getContentUrl(Url));
		}
		if(mImage!=null){
			// getUMImage accepts the same image types here as for the other targets.
			yixinContent.setShareImage(getUMImage(mContext,mImage));
		}
		mController.setShareMedia(yixinContent);
		mController.directShare(mContext, SHARE_MEDIA.YIXIN_CIRCLE, mListener);
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
	}

	@Override
	public String getType() {
		return ShareType.YIXIN_CIRCLE.name();
	}

}
