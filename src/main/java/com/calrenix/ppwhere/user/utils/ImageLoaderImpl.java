package com.calrenix.ppwhere.user.utils;

import General.Inter.AsyncImageLoader;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoaderImpl {

	/**
	 * Loads the url into the view; defaultRes shows while loading, for an empty url and on failure.
	 */
	public static void displayImage(Context context, ImageView view, String url, int defaultRes) {
		new AsyncImageLoader(context, defaultRes).load(url, view);
	}
}
