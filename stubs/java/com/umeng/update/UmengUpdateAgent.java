// Stand-in for the Umeng update SDK (no registry serves it): no update server; the latest version is the system property "umeng.update.version" (unset: the app's own), compared with the app's versionName.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** The answer comes later on the main thread, so a listener set right after the call hears it. */
	public static void update(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String mine;
				try {
					mine = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				} catch (Exception e) {
					return;
				}
				UpdateResponse r = new UpdateResponse();
				r.version = System.getProperty("umeng.update.version", mine);
				if (listener != null) {
					listener.onUpdateReturned(newer(r.version, mine) ? 0 : 1, r);
				}
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(response.version).setNegativeButton("以后再说", null).show();
	}

	/** Dotted numbers compared part by part: "1.10" is newer than "1.9". */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}
}
