package General.CropPic;

import General.CropPic.View.CropImageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import app.general.lib.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a bitmap shown in a CropImageView: places the crop box, rotates the bitmap off the UI
 * thread (showing the progress through the handler), cuts out and saves the boxed part.
 */
public class CropImage {
	private Activity mActivity;
	private CropImageView mImageView;
	private Handler mHandler;
	private Bitmap mBitmap;

	public CropImage(Activity activity, CropImageView imageView, Handler handler, int styleId) {
		mActivity = activity;
		mImageView = imageView;
		mHandler = handler;
	}

	/** Starts with a centered square box over 4/5 of the bitmap's shorter side. */
	public void crop(Bitmap bitmap) {
		mBitmap = bitmap;
		int w = bitmap.getWidth(), h = bitmap.getHeight(), size = Math.min(w, h) * 4 / 5;
		mImageView.setCropRect(new RectF((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2));
	}

	/** Turns the bitmap clockwise by degrees and places a new box. */
	public void startRotate(final float degrees) {
		mHandler.sendEmptyMessage(CropImageActivity.SHOW_PROGRESS);
		new Thread() {
			@Override
			public void run() {
				final Bitmap rotated = ImageDispose.rotaingImageView((int) degrees, mBitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mImageView.setImageBitmapResetBase(rotated, true);
						crop(rotated);
						mHandler.sendEmptyMessage(CropImageActivity.REMOVE_PROGRESS);
					}
				});
			}
		}.start();
	}

	/** The part of the bitmap inside the box. */
	public Bitmap cropAndSave() {
		Rect r = new Rect();
		mImageView.getCropRect().round(r);
		r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
	}

	/** Writes the bitmap as a JPEG into the cache directory; returns its path, or null on failure. */
	public String saveToLocal(Bitmap bitmap) {
		File file = new File(mActivity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}
}
