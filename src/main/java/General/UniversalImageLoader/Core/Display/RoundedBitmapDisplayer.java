package General.UniversalImageLoader.Core.Display;

/**
 * Shows the image with rounded corners (Universal-Image-Loader's).
 */
public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

	public RoundedBitmapDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
