/*
 * Gives ItemWithNameAdapter the row layout id and fills each row's views from an item through a
 * ViewFinder.
 */
package com.calrenix.uibase;

public interface ItemLayout<T> {
	void setItemOtherValues(T mItem, ViewFinder mHolder);
	int getLayoutId(); // 返回item对应的layout的id
}
