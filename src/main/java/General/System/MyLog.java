package General.System;

import android.content.Context;
import android.util.Log;

/**
 * 调试日志与提示信息
 */
public class MyLog {

	/** Logs at debug level, tagged with the class's simple name. */
	public static void d(Class<?> mClass, String msg) {
		Log.d(mClass.getSimpleName(), String.valueOf(msg));
	}

	/** Shows the message to the user as a toast. */
	public static void show(Context mContext, int resId) {
		MyToast.show(mContext, resId);
	}

	public static void show(Context mContext, String msg) {
		MyToast.show(mContext, msg);
	}
}
