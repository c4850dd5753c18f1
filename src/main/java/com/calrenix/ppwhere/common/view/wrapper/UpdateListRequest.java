/*
 * Callback that loads count items after skipping skipCount and delivers them through callback.
 */
package com.calrenix.ppwhere.common.view.wrapper;

public interface UpdateListRequest<E> {
    void updateList(int skipCount, int count, UpdateListRequestResult<E> callback);
}
