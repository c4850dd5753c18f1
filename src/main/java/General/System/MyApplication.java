/*
 * Reads the device's API level and manufacturer from Build, and checks whether a package is
 * installed; getSDKINT and getSdkVersion return the same value.
 */
package General.System;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 系统版本、厂商与已安装应用信息
 */
public class MyApplication {

	public static int getSDKINT() {
		return Build.VERSION.SDK_INT;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getManuFacturer() {
		return Build.MANUFACTURER;
	}

	/** Whether the package is installed on the device. */
	public static boolean isAppExit(Context mContext, String packageName) {
		// An unknown package throws NameNotFoundException, which is the false case.
		try {
			mContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
