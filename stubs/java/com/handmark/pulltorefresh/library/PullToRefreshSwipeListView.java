// Stand-in for the pull-to-refresh library's swipe list variant (not in the served 2.1.1): the swipe list itself,
// pulled down to refresh and up to load more as me.maxwin's XListView is, so one list in a layout serves both types.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import me.maxwin.view.IXListViewListener;

public class PullToRefreshSwipeListView extends SwipeListView {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(PullToRefreshBase.Mode mode) {
		setPullRefreshEnable(mode.showHeaderLoadingLayout());
		setPullLoadEnable(mode.showFooterLoadingLayout());
	}

	/** The list is its own refreshable view; as in PullToRefreshListView, the refresh header is row 0, so the first item is at position 1. */
	public SwipeListView getRefreshableView() {
		return this;
	}

	public void setOnRefreshListener(final PullToRefreshBase.OnRefreshListener2<SwipeListView> listener) {
		setXListViewListener(new IXListViewListener() {
			public void onRefresh() {
				listener.onPullDownToRefresh(null);
			}

			public void onLoadMore() {
				listener.onPullUpToRefresh(null);
			}
		});
	}

	public void onRefreshComplete() {
		stop();
	}
}
