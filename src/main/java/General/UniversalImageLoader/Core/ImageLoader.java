/*
 * Subclasses Universal-Image-Loader's loader so that it accepts this package's configuration and
 * option wrappers. Each overload unwraps its wrapper and delegates to the library method.
 * getInstance keeps one shared loader, which has to be initialised before any image is displayed.
 */
package General.UniversalImageLoader.Core;

import General.UniversalImageLoader.Core.Listener.ImageLoadingListener;
import General.UniversalImageLoader.Core.Listener.ImageLoadingProgressListener;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Universal-Image-Loader's loader, taking this package's configuration and options.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

	private static ImageLoader instance;

	/**
	 * Synchronized so that two threads arriving first cannot create two loaders.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Only the first configuration counts until destroy().
	 */
	public void init(ImageLoaderConfiguration configuration) {
		init(configuration.mConfiguration);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		// Null listeners mean no callbacks; both shorter forms lead into the five-argument one.
		displayImage(uri, imageView, options, null, null);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		displayImage(uri, imageView, options, listener, null);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		// options must not be null, because its wrapped field is read directly.
		displayImage(uri, imageView, options.mOptions, listener, progressListener);
	}

	public void loadImage(String uri, ImageSize targetImageSize, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		loadImage(uri, targetImageSize, options.mOptions, listener, progressListener);
	}
}
