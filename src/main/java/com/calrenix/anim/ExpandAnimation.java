package com.calrenix.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a hidden view or closes a shown one by sliding its bottom margin, so the views below
 * follow. The view's parent must give it margin layout params (e.g. a vertical LinearLayout).
 */
public class ExpandAnimation extends Animation {
	private final View mView;
	private final ViewGroup.MarginLayoutParams mParams;
	private int mMarginStart;
	private int mMarginEnd;
	private boolean mHideAfter;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		mView = view;
		mParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	}

	/**
	 * Sets the direction from the view's visibility and shows the view for the animation.
	 * 
	 * @return true when the view opens
	 */
	public boolean toggle() {
		mHideAfter = mView.getVisibility() == View.VISIBLE;
		int height = mView.getHeight();
		if (!mHideAfter) {
			View parent = (View) mView.getParent();
			mView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = mView.getMeasuredHeight();
			mView.setVisibility(View.VISIBLE);
		}
		mMarginStart = mHideAfter ? 0 : -height;
		mMarginEnd = mHideAfter ? -height : 0;
		mParams.bottomMargin = mMarginStart;
		mView.requestLayout();
		return !mHideAfter;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime < 1) {
			mParams.bottomMargin = mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
		} else {
			// ends with no margin, the closed view gone
			mParams.bottomMargin = 0;
			if (mHideAfter) {
				mView.setVisibility(View.GONE);
			}
		}
		mView.requestLayout();
	}
}
