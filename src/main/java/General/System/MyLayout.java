/*
 * Gives the screen size in pixels from the activity's default display metrics, and wrap-content
 * LinearLayout parameters. Each size call fills a new DisplayMetrics, so every call reads the
 * display anew.
 */
package General.System;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * 屏幕尺寸与布局参数
 */
public class MyLayout {

	/** Screen width in pixels. */
	public static int getScreenWidth(Activity mActivity) {
		return getMetrics(mActivity).widthPixels;
	}

	/** Screen height in pixels. */
	public static int getScreenHeight(Activity mActivity) {
		return getMetrics(mActivity).heightPixels;
	}

	public static LinearLayout.LayoutParams getWrapLinearLayout() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private static DisplayMetrics getMetrics(Activity mActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
