package com.calrenix.ppwhere.user.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calrenix.ppwhere.MyApp;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Keeps a local copy of the user's avatar at MyApp.photoPath, which MyAccountInfo uploads when no
 * new photo was chosen.
 */
public class SaveBitmap {

	/**
	 * Downloads the picture at url and stores it as PNG. Runs network I/O: call it off the main
	 * thread.
	 */
	public static void saveMyBitmapByNet(String url, Activity activity) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			FileOutputStream out = new FileOutputStream(MyApp.photoPath);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
