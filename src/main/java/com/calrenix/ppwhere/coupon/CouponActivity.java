/*
 * Host screen for the coupon view. start builds an intent carrying the tab index and opens it, and
 * the sliding frame asks for a content fragment, which is created once and reused. There are no
 * side panels, update and log checks are switched off, and Back just finishes the screen.
 */
package com.calrenix.ppwhere.coupon;

import General.View.SlidingMenu.Act.FragmentBase;
import General.View.SlidingMenu.Act.SlidingFragment;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class CouponActivity extends SlidingFragment {
	public static void start(Context mContext) {
		start(mContext, 0);
	}

	/**
	 * NEW_TASK allows starting from a non-activity context, and CLEAR_TOP removes screens above an
	 * existing instance of this one.
	 */
	public static void start(Context mContext, int mIndex) {
		Intent intent = new Intent();
		intent.setClass(mContext, CouponActivity.class);
		intent.putExtra("index", mIndex);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	private CouponFragment mHomeFragment;

	@Override
	public FragmentBase getContentFragment(SlidingFragment context,
			LocalActivityManager lam) {
		// Built on the first call only, so repeated calls return the same fragment.
		if (mHomeFragment == null) {
			mHomeFragment = new CouponFragment(mDefaultIndex);
		}
		return mHomeFragment;
	}

	@Override
	public Fragment getLeftFragment(SlidingFragment context) {
		return null;
	}

	@Override
	public Fragment getRightFragment(SlidingFragment context) {
		return null;
	}

	@Override
	public boolean isCheckUpdate() {
		return false;
	}

	@Override
	public Class<?> getActName() {
		return CouponActivity.class;
	}

	@Override
	public boolean isCheckLog() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
