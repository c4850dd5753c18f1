/*
 * Wraps Universal-Image-Loader display options so that callers use this package's types. Each
 * Builder setting goes onto one library builder, and build() wraps the library's result. The
 * wrapped options are package-visible so ImageLoader can unwrap them. Because the constructor is
 * private, build() is the only way to get an instance.
 */
package General.UniversalImageLoader.Core;

import General.UniversalImageLoader.Core.Assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * Holds Universal-Image-Loader display options; the Builder hands each setting on to its builder.
 */
public final class DisplayImageOptions {

	final com.nostra13.universalimageloader.core.DisplayImageOptions mOptions;

	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions mOptions) {
		this.mOptions = mOptions;
	}

	/**
	 * A resource id below 0 (e.g. -1) means no image.
	 */
	public static class Builder {

		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder mBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public Builder showImageOnLoading(int imageRes) {
			// Math.max clamps a negative id to 0; e.g. -1 becomes 0, which the library treats as
			// no image.
			mBuilder.showImageOnLoading(Math.max(imageRes, 0));
			return this;
		}

		public Builder showImageForEmptyUri(int imageRes) {
			mBuilder.showImageForEmptyUri(Math.max(imageRes, 0));
			return this;
		}

		public Builder showImageOnFail(int imageRes) {
			mBuilder.showImageOnFail(Math.max(imageRes, 0));
			return this;
		}

		public Builder cacheInMemory() {
			return cacheInMemory(true);
		}

		public Builder cacheInMemory(boolean cacheInMemory) {
			mBuilder.cacheInMemory(cacheInMemory);
			return this;
		}

		public Builder cacheOnDisc() {
			return cacheOnDisk(true);
		}

		public Builder cacheOnDisk(boolean cacheOnDisk) {
			mBuilder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		public Builder considerExifParams(boolean considerExifParams) {
			mBuilder.considerExifParams(considerExifParams);
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			// The conversion goes by name, so each constant here needs a library constant with the
			// same name; otherwise valueOf throws IllegalArgumentException.
			mBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(imageScaleType.name()));
			return this;
		}

		public Builder displayer(BitmapDisplayer displayer) {
			mBuilder.displayer(displayer);
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(mBuilder.build());
		}
	}
}
