package com.calrenix.ppwhere.user.utils;

import java.io.File;

/**
 * Measures and empties the app's cache folder.
 */
public class DataCleanManager {

	/**
	 * Deletes the files under dir, in all subfolders, last modified before curTime.
	 */
	public static void clearCacheFolder(File dir, long curTime) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				clearCacheFolder(file, curTime);
			if (file.lastModified() < curTime)
				file.delete();
		}
	}

	/**
	 * Total size in bytes of the files under dir.
	 */
	public static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}

	/**
	 * 1536 gives "1.50KB", 3500000 gives "3.34MB".
	 */
	public static String getFormatSize(long size) {
		if (size < 1024)
			return size + "B";
		if (size < 1048576)
			return String.format("%.2fKB", size / 1024.0);
		return String.format("%.2fMB", size / 1048576.0);
	}
}
