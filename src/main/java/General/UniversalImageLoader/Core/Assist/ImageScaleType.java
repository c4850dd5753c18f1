package General.UniversalImageLoader.Core.Assist;

/**
 * How a loaded image is scaled; each name stands for Universal-Image-Loader's type of that name.
 */
public enum ImageScaleType {
	EXACTLY
}
