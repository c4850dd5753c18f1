package General.UniversalImageLoader.Core.Assist;

/**
 * Why an image failed to load (Universal-Image-Loader's).
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

	public FailReason(FailType type, Throwable cause) {
		super(type, cause);
	}
}
