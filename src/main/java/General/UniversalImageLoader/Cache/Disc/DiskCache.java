package General.UniversalImageLoader.Cache.Disc;

import General.UniversalImageLoader.Utils.IoUtils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base disk cache interface.
 *
 */
public interface DiskCache {
	/** Returns root directory of disk cache */
	File getDirectory();

	/**
	 * Returns file of cached image
	 *
	 * @return File of cached image or null if image wasn't cached
	 */
	File get(String imageUri);

	/**
	 * Saves image stream in disk cache
	 *
	 * @param imageUri        Original image URI
	 * @param imageStream     Image stream
	 * @param listener        Listener for saving progress, will be notified after each block of bytes
	 *                        were saved (for example, for handling cancellation). @return <b>true</b> - if
	 *                        image was saved successfully; <b>false</b> - if image wasn't saved in disk
	 *                        cache.
	 * @throws java.io.IOException
	 */
	boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

	/**
	 * Saves bitmap in disk cache
	 *
	 * @param imageUri Original image URI
	 * @param bitmap   Bitmap to save
	 * @return <b>true</b> - if bitmap was saved successfully; <b>false</b> - if bitmap wasn't saved in disk
	 * cache.
	 * @throws java.io.IOException
	 */
	boolean save(String imageUri, Bitmap bitmap) throws IOException;

	/**
	 * Removes image file associated with incoming URI
	 *
	 * @param imageUri Image URI
	 * @return <b>true</b> - if image file is deleted successfully; <b>false</b> - if image file doesn't
	 * exist for incoming URI or image file can't be deleted.
	 */
	boolean remove(String imageUri);

	/** Closes disk cache, releases resources relates to disk cache. */
	void close();

	/** Clears disk cache */
	void clear();
}
