/*
 * Initializes the instance returned by ImageLoader.getInstance() with a default configuration.
 * Each bindImage call then starts loading a url into an ImageView with memory and disk caching
 * enabled.
 */
package com.calrenix.uibase;

import General.UniversalImageLoader.Core.DisplayImageOptions;
import General.UniversalImageLoader.Core.ImageLoader;
import General.UniversalImageLoader.Core.ImageLoaderConfiguration;
import General.UniversalImageLoader.Core.Listener.ImageLoadingListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageLoadWrapper {
	DisplayImageOptions options;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	public ImageLoadWrapper(Context c) {
		mImageLoader.init(ImageLoaderConfiguration.createDefault(c));
	}
	public void bindImage(ImageView  view, String url, Drawable defaultImage) {
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		// The default image is set first, so it shows until the download completes.
		view.setImageDrawable(defaultImage);
		mImageLoader.displayImage(url, view, options);
	}

	public void bindImage(ImageView  view, String url, Drawable defaultImage, ImageLoadingListener listener) {
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		// The listener receives the loader's loading events for this view.
		mImageLoader.displayImage(url, view, options, listener);
	}

}
