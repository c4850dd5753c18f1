package com.calrenix.ppwhere.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the home banner; HeadCycleViewPager turns it round from the last page to the first.
 */
public class CycleViewPager extends ViewPager {

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
