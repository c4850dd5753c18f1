package General.System;

import android.content.Context;
import android.os.Environment;

/**
 * 系统存储状态
 */
public class SystemType {

	/** True when external storage is mounted and writable (false e.g. while shared over USB). */
	public static boolean getUsbType(Context mContext) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
