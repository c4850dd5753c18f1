package General.System;

/**
 * 文本工具
 */
public class MyTextUtils {

	/** True for null or a zero-length text. */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
