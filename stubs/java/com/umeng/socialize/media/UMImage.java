// Stand-in for the Umeng social share SDK (no registry serves it): an image to share; it only holds its source (Bitmap, File, URL, bytes or resource id).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends UMediaObject {

	private final Object source;

	private UMImage(Object source) {
		this.source = source;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this((Object) bitmap);
	}

	public UMImage(Context context, File file) {
		this((Object) file);
	}

	public UMImage(Context context, String url) {
		this((Object) url);
	}

	public UMImage(Context context, byte[] bytes) {
		this((Object) bytes);
	}

	public UMImage(Context context, int resId) {
		this((Object) resId);
	}
}
