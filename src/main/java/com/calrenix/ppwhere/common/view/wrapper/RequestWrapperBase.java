/*
 * Base for the pull-to-refresh wrappers: it sets the view's pull mode from the two enable flags,
 * registers itself as the refresh listener and defers a refresh started from code until the view
 * has been drawn. A pre-draw listener records the first draw and runs any refresh asked for
 * earlier, so refreshData may be called before layout. onResume and onResumeWithoutPull act only
 * on the first call of either.
 */
package com.calrenix.ppwhere.common.view.wrapper;

import android.view.ViewTreeObserver;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 用于封装PullToRefresh的刷新和加载操作
 *
 */
public abstract class RequestWrapperBase implements PullToRefreshBase.OnRefreshListener2 {
    PullToRefreshBase<?> mContentView;
    Boolean mbRefreshEnabled;
    Boolean mbLoadMoreEnabled;
    /**
     * Set on the first pre-draw and never cleared; refreshData checks it to decide whether to
     * refresh now or later.
     */
    private boolean mbPreDrawed = false;
    private boolean mbNeedPull = false;
    private boolean mbFirstResume = true;

    public PullToRefreshBase<?> getContentView() {
        return mContentView;
    }

    public Boolean getRefreshEnabled() {
        return mbRefreshEnabled;
    }

    public Boolean getLoadMoreEnabled() {
        return mbLoadMoreEnabled;
    }

    public RequestWrapperBase(PullToRefreshBase<?> contentView, boolean enableRefresh, boolean enableLoadMore) {
        this.mContentView = contentView;

        // The listener stays registered and returns true so drawing always proceeds; a pending
        // refresh is consumed once per request.
        mContentView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mbPreDrawed = true;
                        if (mbNeedPull) {
                            mbNeedPull = false;
                            refreshData();
                        }
                        return true;
                    }
                }
        );

        mbRefreshEnabled = enableRefresh;
        mbLoadMoreEnabled = enableLoadMore;
        // Refresh alone gives PULL_FROM_START; every other case, including both flags false, gives
        // PULL_FROM_END.
        if (mbRefreshEnabled && mbLoadMoreEnabled) {
            mContentView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        else if (mbRefreshEnabled) {
            mContentView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        else {
            mContentView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        mContentView.setOnRefreshListener(this);
    }

    public void refreshData() {
        if (mContentView != null) {
            if (mbPreDrawed) {
                // Ends any refresh already in progress before starting a new one.
                mContentView.onRefreshComplete();
                // The served library has no resetCurrentMode(): setting the mode anew resets the current mode.
                PullToRefreshBase.Mode mode = mContentView.getMode();
                mContentView.setMode(PullToRefreshBase.Mode.DISABLED);
                mContentView.setMode(mode);
                mContentView.setRefreshing();
            }
            else {
                // Before the first draw the request is only remembered and performed later by the
                // pre-draw listener.
                mbNeedPull = true;
            }
        }
    }

    public void onResume() {
        // onResume and onResumeWithoutPull share this flag, so whichever of the two runs first is
        // the only one that acts.
        if (mbFirstResume) {
            mbFirstResume = false;
            refreshData();
        }
    }

    public void onResumeWithoutPull() {
        if (mbFirstResume) {
            mbFirstResume = false;
            // Unlike refreshData, this does not wait for the first draw.
            mContentView.setRefreshing();
        }
    }
}
