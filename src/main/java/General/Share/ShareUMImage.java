/*
 * Base class for UMeng-backed share targets. share(ShareBase) copies the ShareBase and its
 * ShareStyle into fields and applies any per-type title and text overrides. It then calls the
 * subclass's five-argument share, with the ShareBase as listener, and copies the resulting
 * controller back. The shorter share overloads fill in empty title, empty URL, null image and null
 * listener. They rely on mShareStyle and mContext already being set. getUMImage turns the many
 * accepted image forms into a UMImage.
 */
package General.Share;

import General.System.ImageFormat;
import General.System.MyApp;
import General.System.MyLog;
import General.System.MyTextUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**基于友盟UMImage的分享基类*/
public abstract class ShareUMImage implements ShareListener{
	public final static String UMENG_PACKNAME = "com.umeng.share";
	public Activity mContext;//上下文
	/**
	 * Replaced on each subclass share call and then copied into ShareBase.mController.
	 */
	public UMSocialService mController;//UMENG分享控制
	public ShareBase mShareBase;//分享基类
	public ShareStyle mShareStyle;//分享Style
	
	public ShareUMImage(){
		super();
	}
	
	public ShareUMImage(Activity mContext){
		this.mContext = mContext;
	}
	/** 设置上下文 */
	public void setActivity(Activity mContext) {
		this.mContext = mContext;
	}
	
	public static final String ENTER = "\n";
	/** 获取当前类型的分享类型
	 * @link ShareType*/
	@Override
	public abstract String getType();
	public String getContentUrl(String url){
		return  url==null||url.length()<=0?mShareStyle.mDivUrl:url;
	}
	/**
	 * A null or empty title becomes the application name from MyApp.
	 */
	public String getTitle(String title){
		return  title==null||title.length()<=0?MyApp.getMyAppName(mContext):title;
	}
	/**
	 * Chooses the UMImage constructor by runtime type. Accepted types are File, String (URL or
	 * path), Integer (resource id), byte[], Bitmap, Drawable and View. null and unknown types both
	 * fall back to the default icon, and the method returns null when that id is -1.
	 */
	public UMImage getUMImage(Activity mContext,Object mImage){
		UMImage mUMImgBitmap = null;
		if(mImage==null){//用默认图片
			int mIconId=getDefaultIconId(mContext);
			if(mIconId!=-1){
				mUMImgBitmap =new UMImage(mContext,mIconId);
			}
		}else if(mImage instanceof File){
			mUMImgBitmap = new UMImage(mContext, (File)mImage);
		}else if(mImage instanceof String){
			String mPath = (String)mImage;
			if(mPath.toLowerCase().indexOf("http://",0)!=-1||mPath.toLowerCase().indexOf("https://",0)!=-1){
				mUMImgBitmap = new UMImage(mContext,mPath);
			}else{
				mUMImgBitmap = new UMImage(mContext,new File(mPath));
			}
		}else if(mImage instanceof Integer){
			mUMImgBitmap = new UMImage(mContext,((Integer)mImage).intValue());
		}else if(mImage instanceof byte[]){
			mUMImgBitmap = new UMImage(mContext,(byte[])mImage);
		}else if(mImage instanceof Bitmap){
			mUMImgBitmap = new UMImage(mContext,(Bitmap)mImage);
		}else if(mImage instanceof Drawable){
			Drawable d = (Drawable) mImage;
			// A BitmapDrawable uses its bitmap directly. Any other drawable is drawn at its
			// intrinsic size, clamped to at least 1 pixel, so a drawable reporting -1 by -1 gives
			// a 1 by 1 bitmap.
			Bitmap bm = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap()
					: ImageFormat.zoomDrawable(mContext, d, Math.max(d.getIntrinsicWidth(), 1), Math.max(d.getIntrinsicHeight(), 1)).getBitmap();
			mUMImgBitmap = new UMImage(mContext,bm);
		}else if(mImage instanceof View){
			// Uses the view's drawing cache through ImageFormat.getViewCache.
			mUMImgBitmap = new UMImage(mContext,ImageFormat.getViewCache((View)mImage));
		}else{
			int mIconId=getDefaultIconId(mContext);
			if(mIconId!=-1){
				mUMImgBitmap =new UMImage(mContext,mIconId);
			}
		}
		return mUMImgBitmap;
	}
	/**获取默认的分享图标id*/
	public int getDefaultIconId(Context mContext){
		// Reads mShareStyle, which is set only in share(ShareBase), so this fails if the style has
		// not been assigned first.
		int mIconId = mShareStyle.mDivIconDefault;
		return mIconId;
	}
	@Override
	public void share(ShareBase mShareBase) {
		this.mShareBase = mShareBase;
		// The style must be assigned before the subclass share below, because subclasses read app
		// ids and flags from it.
		this.mShareStyle = mShareBase.mShareStyle;
		MyLog.d(ShareUMImage.class,"Url:"+mShareBase.mUrl);
		// A custom context registered for this type's name replaces the title and text, but only
		// its non-empty fields. Empty ones keep the ShareBase values.
		ShareDivContext mBase = mShareBase.getDivShareContext(getType());
		if(mBase!=null&&!MyTextUtils.isEmpty(mBase.mTitle)){
			mShareBase.mTitle = mBase.mTitle;
		}
		if(mBase!=null&&!MyTextUtils.isEmpty(mBase.mText)){
			mShareBase.mText = mBase.mText;
		}
		share(mShareBase.mTitle,mShareBase.mText,mShareBase.mUrl,
				mShareBase.mImage,mShareBase);
		// Runs after the subclass has created mController, so ShareBase holds the controller used
		// for this share.
		mShareBase.mController = mController;
	}
	
	@Override
	public void share(String mText) {
		// These convenience overloads pass an empty title and URL, a null image and a null
		// listener. Subclasses then apply their URL, title and default-icon fallbacks.
		share("",mText, "", null, null);
	}
	@Override
	public void share(String Title,String mText) {
		share(Title,mText, "", null, null);
	}
	@Override
	public void share(String mText,SocializeListeners.SnsPostListener mListener) {
		share("",mText, "", null, mListener);
	}
	@Override
	public void share(String Title,String mText,SocializeListeners.SnsPostListener mListener) {
		share(Title,mText, "", null, mListener);
	}
	@Override
	public void share(String Title,String mText, String Url) {
		share(Title,mText, Url, null, null);
	}
	@Override
	public void share(String Title,String mText, String Url,SocializeListeners.SnsPostListener mListener) {
		share(Title,mText, Url, null, mListener);
	}
	@Override
	public void share(String Title,String mText, String Url,Object mImage) {
		share(Title,mText, Url, mImage, null);
	}
	@Override
	public abstract void share(String Title,String mText, String Url,Object mImage,SocializeListeners.SnsPostListener mListener);
	
	@Override
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * Lifecycle hooks are no-ops here. Subclasses may override them.
	 */
	@Override
	public void onPause(){
	}
	@Override
	public void onResume() {
	}
	@Override
	public void onDestroy() {
	}
}
