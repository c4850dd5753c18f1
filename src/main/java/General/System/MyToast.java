/*
 * Shows a short toast from any thread. On the main thread it is shown at once; from any other
 * thread it is posted to the main looper, because a Toast needs a Looper thread.
 */
package General.System;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短时提示；其他线程调用时交给主线程显示
 */
public class MyToast {

	public static void show(Context mContext, int resId) {
		show(mContext, mContext.getString(resId));
	}

	public static void show(final Context mContext, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
