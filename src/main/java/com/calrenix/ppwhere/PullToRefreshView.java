package com.calrenix.ppwhere;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Pull refresh scroll view that hides a view (the title bar over it) while pulled down from the
 * top, so the refresh header shows; the view shows again on reset.
 */
public class PullToRefreshView extends PullToRefreshScrollView {
	private View mView;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setView(View view) {
		mView = view;
	}

	@Override
	protected void onPullToRefresh() {
		super.onPullToRefresh();
		if (mView != null && getCurrentMode() == Mode.PULL_FROM_START) {
			mView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		if (mView != null) {
			mView.setVisibility(View.VISIBLE);
		}
	}
}
