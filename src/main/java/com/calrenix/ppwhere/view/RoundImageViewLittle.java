package com.calrenix.ppwhere.view;

import General.View.RectImageView;

import android.content.Context;
import android.util.AttributeSet;

public class RoundImageViewLittle extends RectImageView {

	public RoundImageViewLittle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
