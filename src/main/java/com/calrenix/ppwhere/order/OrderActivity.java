/*
 * Hosts the order screen as a sliding-menu activity whose content is a single OrderFragment, with
 * no left or right menu. The start helpers launch it with an "index" extra. The content fragment
 * is built once from the inherited default index and then reused, and the back key closes the
 * screen directly.
 */
package com.calrenix.ppwhere.order;

import General.View.SlidingMenu.Act.FragmentBase;
import General.View.SlidingMenu.Act.SlidingFragment;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class OrderActivity extends SlidingFragment {
	
	private OrderFragment mHomeFragment;
	
	/**
	 * Opens the screen at index 0.
	 */
	public static void start(Context mContext) {
		start(mContext,0);
	}
	
	public static void start(Context mContext, int mIndex) {
		Intent intent = new Intent();
		intent.setClass(mContext, OrderActivity.class);
		intent.putExtra("index", mIndex);
		// CLEAR_TOP removes any activities above an existing instance of this screen, and NEW_TASK
		// lets a context that is not an activity start it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	@Override
	public boolean isCheckUpdate() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the event instead of passing it to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean isCheckLog() {
		return false;
	}

	@Override
	public Class<?> getActName() {
		return OrderActivity.class;
	}

	@Override
	public FragmentBase getContentFragment(SlidingFragment context,
			LocalActivityManager lam) {
		// Created lazily, so repeated calls return the same fragment.
		if(mHomeFragment ==null)
			mHomeFragment = new OrderFragment(mDefaultIndex);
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
}
