/*
 * Drives a paged pull-to-refresh list: pulling down asks the UpdateListRequest callback for the
 * first page, pulling up asks for the next page after the rows already held. Replies come back
 * through a per-request UpdateListRequestCallback that clears the shared row list on a refresh,
 * appends the new rows and ends the refresh animation. The row list is passed to the
 * ItemWithNameAdapter built in init, and addDataList notifies that adapter after each append.
 */
package com.calrenix.ppwhere.common.view.wrapper;

import com.calrenix.uibase.ItemLayout;
import com.calrenix.uibase.ItemWithNameAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class RequestWrapperAdapterView<E> extends RequestWrapperBase {
    /**
     * Hides the base class's field of the same name; this one is set only by init, and the reply
     * callback uses it to end the refresh.
     */
    PullToRefreshAdapterViewBase<?> mContentView;
    private UpdateListRequest mUserCallback;
    private boolean isPullDown;                         // 是下拉刷新，还是加载更多
    ItemWithNameAdapter<E> mDataAdapter;
    private List<E> mDataList = new ArrayList<E>();
    private int mItemCountInPage = 30;		// 每次请求的记录条数

    public boolean isPullDown() {
        return isPullDown;
    }
    
    public List<E> getDataList() {
    	return mDataList;
    }

    public RequestWrapperAdapterView(ItemLayout<E> itemLayout,
            PullToRefreshAdapterViewBase<?> contentView,
            boolean enableRefresh,
            boolean enableLoadMore,
            boolean itemWithImage,
            UpdateListRequest<E> callback) {
        super(contentView, enableRefresh, enableLoadMore);
        this.init(itemLayout, contentView, enableRefresh, enableLoadMore, itemWithImage, callback);
    }

    public RequestWrapperAdapterView(Class<? extends ItemLayout<E>> itemLayoutClass,
            PullToRefreshAdapterViewBase<?> contentView,
            boolean enableRefresh,
            boolean enableLoadMore,
            boolean itemWithImage,
            UpdateListRequest<E> callback) {
        super(contentView, enableRefresh, enableLoadMore);
        try {
            // If the layout class cannot be instantiated the error is only printed, init never
            // runs, and the adapter and user callback stay null.
            this.init(itemLayoutClass.newInstance(), contentView, enableRefresh, enableLoadMore, itemWithImage, callback);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void init(ItemLayout<E> itemLayout,
            PullToRefreshAdapterViewBase<?> contentView,
            boolean enableRefresh,
            boolean enableLoadMore,
            boolean itemWithImage,
            UpdateListRequest<E> callback) {
        // With a null view nothing is stored, so the wrapper gets no adapter or callback.
        if (contentView != null) {
            mContentView = contentView;
            mUserCallback = callback;

            mDataAdapter = new ItemWithNameAdapter<E>(
                    contentView.getContext(), itemWithImage, mDataList, itemLayout);
            contentView.setAdapter(mDataAdapter);
        }
    }

    /**
     * 当这里返回成功后，在onResume里不需要重新刷新数据
     */
    @Override
    public void onResumeWithoutPull() {
        isPullDown = true;
        // Unlike the base version, this ignores whether a resume already happened and requests the
        // first page on every call, without showing the pull animation.
        mUserCallback.updateList(0, mItemCountInPage,
                new UpdateListRequestCallback(isPullDown));
    }
    
    public void destroyItemLayout()
    {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isPullDown = true;
        mUserCallback.updateList(0, mItemCountInPage,
                new UpdateListRequestCallback(isPullDown));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isPullDown = false;
        // Skips the rows already held: with 30 rows loaded and a page size of 30, this requests
        // updateList(30, 30, ...).
        mUserCallback.updateList(mDataList.size(), mItemCountInPage,
                new UpdateListRequestCallback(isPullDown));
    }

    private class UpdateListRequestCallback implements UpdateListRequestResult {
        /**
         * Fixed when the request is made, so a late reply uses its own mode even if isPullDown has
         * since changed.
         */
        boolean refreshRequest;

        UpdateListRequestCallback(boolean refresh) {
            this.refreshRequest = refresh;
        }

        @Override
        public void onRequestResult(List dataList_) {
            // A refresh replaces all rows; a load-more reply is only appended.
            if (refreshRequest)
                mDataList.clear();
            addDataList(dataList_);
        }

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
    }

    public void addDataList(List dataList_) {
        // A null reply list adds nothing and skips the adapter notification.
        if (dataList_ != null) {
            mDataList.addAll(dataList_);
            mDataAdapter.notifyDataSetChanged();
        }
    }

    public int getItemCountInPage() {
        return mItemCountInPage;
    }

    public void setItemCountInPage(int itemCountInPage) {
        // Takes effect from the next request; offsets still come from the number of rows held.
        this.mItemCountInPage = itemCountInPage;
    }

}
