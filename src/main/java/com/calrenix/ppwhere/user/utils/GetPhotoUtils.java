package com.calrenix.ppwhere.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Reads the photo a camera or gallery activity returned.
 */
public class GetPhotoUtils {

	/**
	 * A gallery pick gives the picture's uri, a camera shot its bitmap in the "data" extra. Returns
	 * null when nothing was taken.
	 */
	public static Bitmap onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null)
			return null;
		if (data.getData() != null) {
			try {
				return MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return (Bitmap) data.getParcelableExtra("data");
	}
}
