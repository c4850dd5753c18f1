package com.calrenix.ppwhere.user.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {

	/**
	 * Lowers the JPEG quality in steps of 10 until the image takes at most maxKb kilobytes (or the
	 * quality reaches 10).
	 */
	public static Bitmap compressImage(Bitmap image, int maxKb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() / 1024 > maxKb && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
	}

	/**
	 * Decodes the file scaled down to fit 480x800, then compresses it to maxKb kilobytes; 0 leaves
	 * it uncompressed.
	 */
	public static Bitmap getimage(String srcPath, int maxKb) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth / 480, opts.outHeight / 800));
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		return maxKb > 0 ? compressImage(bitmap, maxKb) : bitmap;
	}
}
