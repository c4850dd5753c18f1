package com.calrenix.ppwhere.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The soft left / right keys (1, 2) move to the previous / next picture, like the dpad keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		return super.onKeyDown(keyCode, event);
	}
}
