package com.calrenix.ppwhere.user.utils;

import android.app.Activity;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;

/**
 * Sets the title of the activity's title bar (R.id.title_bar); its left button finishes the activity.
 */
public class TitleBarUtil extends TitleBarViewWrapper {

	public TitleBarUtil(String title, Activity activity) {
		super(activity, activity.findViewById(R.id.title_bar));
		setTitle(title);
	}
}
