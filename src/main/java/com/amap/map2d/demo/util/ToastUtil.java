/*
 * Static helpers that show a short toast, from either a plain string or a string resource id.
 */
package com.amap.map2d.demo.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void show(Context context, String info) {
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(context, info, 0).show();
	}

	public static void show(Context context, int info) {
		Toast.makeText(context, info, 0).show();
	}
}
