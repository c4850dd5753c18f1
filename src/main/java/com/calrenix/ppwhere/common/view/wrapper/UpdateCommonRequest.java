/*
 * Callback that performs a refresh without paging, reporting progress through the given interface.
 */
package com.calrenix.ppwhere.common.view.wrapper;

import com.calrenix.serverrequest.RequestProgressInterface;

public interface UpdateCommonRequest<E> {
    void updateCommon(RequestProgressInterface progress);
}
