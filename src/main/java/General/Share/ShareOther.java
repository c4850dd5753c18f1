/*
 * Saves the share image to the photo album instead of posting it. share turns mImage into a Bitmap
 * and passes it, with the url, to MyPhoto.addBitmapToAlbum. It then shows the returned path in a
 * message.
 */
package General.Share;

import General.System.ImageFormat;
import General.System.MyLog;
import General.System.MyPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import app.general.lib.R;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 保存到相册分享
 */
public class ShareOther extends ShareUMImage {

	public ShareOther() {

	}

	public ShareOther(Activity mContext) {
		super(mContext);
	}

	@Override
	public void share(String title, String text, String url, Object mImage,
			SocializeListeners.SnsPostListener mListener) {
		Bitmap mBitmap = null;
		mBitmap = ImageFormat.getBitmapForObject(mContext, mImage);

		String mPath = MyPhoto.addBitmapToAlbum(mContext, mBitmap, url);

		// No message is shown when the returned path is null or empty.
		if (mPath != null && mPath.length() > 0)
			MyLog.show(mContext,
					mContext.getString(R.string.umeng_div_save_sucess, mPath));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public String getType() {
		return ShareType.OTHER.name();
	}

}
