package General.System;

/**
 * 链接处理
 */
public class Url {

	/** File name for a URL, as {@link MyPhoto#getUrlName(String, String)} makes it. */
	public static String getUrlName(String url, String type) {
		return MyPhoto.getUrlName(url, type);
	}
}
