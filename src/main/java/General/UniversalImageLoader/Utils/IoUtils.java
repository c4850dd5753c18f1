package General.UniversalImageLoader.Utils;

/**
 * Universal-Image-Loader's IO helpers.
 */
public final class IoUtils {

	/** Told after each block of copied bytes; false stops the copy. */
	public interface CopyListener extends com.nostra13.universalimageloader.utils.IoUtils.CopyListener {
	}
}
