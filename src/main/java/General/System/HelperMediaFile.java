package General.System;

import java.util.Locale;

/**
 * 按扩展名识别媒体与下载文件
 */
public class HelperMediaFile {

	private static final String[] TYPES = { "mp3", "audio/mpeg", "wav", "audio/x-wav", "amr", "audio/amr",
			"aac", "audio/aac", "ogg", "audio/ogg", "mid", "audio/midi", "mp4", "video/mp4", "3gp", "video/3gpp",
			"avi", "video/avi", "wmv", "video/x-ms-wmv", "flv", "video/x-flv", "rmvb",
			"application/vnd.rn-realmedia-vbr", "apk", "application/vnd.android.package-archive" };

	/** MIME type of a media or package file URL from its extension, or null for other URLs. */
	public static String getFileType(String url) {
		String path = url.replaceAll("[?#].*", "");
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		for (int i = 0; i < TYPES.length; i += 2) {
			if (TYPES[i].equals(ext)) {
				return TYPES[i + 1];
			}
		}
		return null;
	}
}
