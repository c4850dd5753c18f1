/*
 * Wraps the library's configuration so it can be passed to this package's ImageLoader.init, which
 * reads the field directly. The private constructor leaves createDefault, the library's defaults
 * for the context, as the only way to get one.
 */
package General.UniversalImageLoader.Core;

import android.content.Context;

/**
 * Holds a Universal-Image-Loader configuration for ImageLoader.init.
 */
public final class ImageLoaderConfiguration {

	final com.nostra13.universalimageloader.core.ImageLoaderConfiguration mConfiguration;

	private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration mConfiguration) {
		this.mConfiguration = mConfiguration;
	}

	public static ImageLoaderConfiguration createDefault(Context context) {
		return new ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
	}
}
