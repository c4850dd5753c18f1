/*
 * Lets implementers receive this package's FailReason. The default method takes the library's
 * failure callback and rewraps it with the same type and cause, then calls the abstract form.
 */
package General.UniversalImageLoader.Core.Listener;

import General.UniversalImageLoader.Core.Assist.FailReason;

import android.view.View;

/**
 * Universal-Image-Loader's loading listener, whose failures arrive as this package's FailReason.
 */
public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	@Override
	default void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		onLoadingFailed(imageUri, view, new FailReason(failReason.getType(), failReason.getCause()));
	}
}
