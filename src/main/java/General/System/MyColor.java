/*
 * Thin wrappers that load a ColorStateList from resources; getStopColor always returns the
 * framework's secondary_text_dark colors.
 */
package General.System;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * 系统颜色操作
 */
public class MyColor {
	public static ColorStateList  getStopColor(Context context) {
		return context.getResources().getColorStateList(android.R.color.secondary_text_dark);
	}
	public static ColorStateList getColor(Context context, int resource_id) {
		return context.getResources().getColorStateList(resource_id);
	}
	
}
