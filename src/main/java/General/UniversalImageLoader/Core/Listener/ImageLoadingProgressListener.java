package General.UniversalImageLoader.Core.Listener;

/**
 * Universal-Image-Loader's progress listener.
 */
public interface ImageLoadingProgressListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
}
