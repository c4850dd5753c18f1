// Stands in for the camera: each preview frame is the image file frame.png in the app's files dir.
package com.zxing.android.camera;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class CameraManager {

	private final Application app;
	private File frame;

	public CameraManager(Application app) {
		this.app = app;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		frame = new File(app.getFilesDir(), "frame.png");
	}

	public void closeDriver() {
		frame = null;
	}

	/** 取一帧预览图像，无图像时返回null */
	public Bitmap getFrame() {
		return frame == null ? null : BitmapFactory.decodeFile(frame.getPath());
	}

	/** 取景框：屏幕中间宽度的5/8的正方形 */
	public Rect getFramingRect() {
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		int w = dm.widthPixels * 5 / 8, l = (dm.widthPixels - w) / 2, t = (dm.heightPixels - w) / 2;
		return new Rect(l, t, l + w, t + w);
	}
}
