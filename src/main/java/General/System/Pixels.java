package General.System;

import android.content.Context;

/**
 * 像素单位换算
 */
public class Pixels {

	/** dp to pixels, rounded. */
	public static int dip2px(Context mContext, float dip) {
		return (int) (dip * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
