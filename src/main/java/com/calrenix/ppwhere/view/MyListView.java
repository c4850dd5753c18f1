package com.calrenix.ppwhere.view;

import General.View.FullListView;

import android.content.Context;
import android.util.AttributeSet;

public class MyListView extends FullListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
