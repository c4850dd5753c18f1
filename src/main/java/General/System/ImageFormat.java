package General.System;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片格式转换与缩放
 */
public class ImageFormat {

	/**
	 * Bitmap of an image given as Bitmap, BitmapDrawable, ImageView (its bitmap), other View (its
	 * drawing), resource id, bytes, File or file path; null for anything else.
	 */
	public static Bitmap getBitmapForObject(Context mContext, Object mImage) {
		if (mImage instanceof ImageView && ((ImageView) mImage).getDrawable() instanceof BitmapDrawable) {
			mImage = ((ImageView) mImage).getDrawable();
		}
		if (mImage instanceof Bitmap) {
			return (Bitmap) mImage;
		} else if (mImage instanceof BitmapDrawable) {
			return ((BitmapDrawable) mImage).getBitmap();
		} else if (mImage instanceof View) {
			return getViewCache((View) mImage);
		} else if (mImage instanceof Integer) {
			return BitmapFactory.decodeResource(mContext.getResources(), (Integer) mImage);
		} else if (mImage instanceof byte[]) {
			byte[] data = (byte[]) mImage;
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} else if (mImage instanceof File) {
			return BitmapFactory.decodeFile(((File) mImage).getPath());
		} else if (mImage instanceof String) {
			return BitmapFactory.decodeFile((String) mImage);
		}
		return null;
	}

	/** Copy of the bitmap scaled by the factor in both directions. */
	public static Bitmap getScaleBitmap(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** What the view currently draws, at its laid-out size. */
	public static Bitmap getViewCache(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The drawable drawn at width x height pixels. */
	public static BitmapDrawable zoomDrawable(Context mContext, Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		return new BitmapDrawable(mContext.getResources(), bitmap);
	}
}
