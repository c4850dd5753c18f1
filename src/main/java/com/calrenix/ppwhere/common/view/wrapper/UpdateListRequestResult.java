/*
 * Callback for list requests that delivers the resulting element list alongside request progress
 * reporting.
 */
package com.calrenix.ppwhere.common.view.wrapper;

import com.calrenix.serverrequest.RequestProgressInterface;

import java.util.List;

public interface UpdateListRequestResult <E> extends RequestProgressInterface {
	public void onRequestResult(List<E> data);
}
