package com.calrenix.ppwhere.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of SwipeItemView rows; mFocusedItemView is the row last slid open.
 */
public class CustomSwipeListView extends ListView {
	public static SwipeItemView mFocusedItemView;

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
