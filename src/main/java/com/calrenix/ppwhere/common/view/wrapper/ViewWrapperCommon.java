/*
 * Holds a root view given at construction and hands it back unchanged.
 */
package com.calrenix.ppwhere.common.view.wrapper;

import android.view.View;

public class ViewWrapperCommon {

	private View mRootView;

	public ViewWrapperCommon(View rootView) {
		mRootView = rootView;
	}

	public View getRootView() {
		return mRootView;
	}
}
