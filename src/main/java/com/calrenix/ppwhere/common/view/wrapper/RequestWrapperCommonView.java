/*
 * Refresh-only wrapper for a pull-to-refresh view without list paging: a pull down calls the
 * UpdateCommonRequest callback with a progress object whose finish ends the refresh animation.
 * Pulling up is never enabled, since the base constructor gets enableLoadMore false.
 */
package com.calrenix.ppwhere.common.view.wrapper;

import com.calrenix.serverrequest.RequestProgressInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class RequestWrapperCommonView extends RequestWrapperBase {
    private UpdateCommonRequest mUserCallback;

    public RequestWrapperCommonView(PullToRefreshBase<?> contentView, UpdateCommonRequest callback) {
        super(contentView, true, false);

        if (contentView != null)
            mUserCallback = callback;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mUserCallback.updateCommon(new RequestProgressInterface() {

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {
                mContentView.onRefreshComplete();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }

        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // do nothing
    }

    /**
     * 当这里返回成功后，在onResume里不需要重新刷新数据
     */
    @Override
    public void onResumeWithoutPull() {

        // Passes null as the progress object, so the callback must accept null and no refresh
        // animation is ended here; the base class's first-resume check is not applied.
        mUserCallback.updateCommon(null);

    }
}
