/*
 * A TextView subclass that adds no behaviour; its single constructor takes XML attributes, so
 * layouts can inflate it.
 */
package com.calrenix.ppwhere.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of a programme row.
 */
public class ProgramTextView extends TextView {

	public ProgramTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
