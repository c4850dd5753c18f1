package com.calrenix.ppwhere.user.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

	/**
	 * Background of a popup list: aboveRes when the popup opens above its anchor, belowRes when it
	 * drops down below it.
	 */
	public static Drawable getPopUpListDrawable(Context context, int aboveRes, int belowRes) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_above_anchor }, context.getResources().getDrawable(aboveRes));
		drawable.addState(new int[] {}, context.getResources().getDrawable(belowRes));
		return drawable;
	}
}
