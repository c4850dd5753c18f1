/*
 * Defines the string codes for the coupon category and for coupon state, with a predicate for the
 * order category and one for each state code. Each predicate returns true only when
 * MyTextUtils.isEmpty rejects its argument as non-empty and the argument equals the code exactly.
 */
package com.calrenix.ppwhere.entity;

import General.System.MyTextUtils;

/**
 * 优惠券数据管理
 */
public class CouponDataApi {
	/** 优惠券 */
	public static final String CATEGORY_COUPON = "0";
	/** 订单 */
	public static final String CATEGORY_ORDER = "1";

	/** 未支付 */
	public static final String STATE_UNPAYED = "0";
	/** 可使用 */
	public static final String STATE_UUSE = "1";
	/** 已使用 */
	public static final String STATE_SUCESSED = "2";
	/** 已失效 */
	public static final String STATE_INVALID = "3";
	/** 已取消 */
	public static final String STATE_CANCELED = "4";
	/** 已退单 */
	public static final String STATE_RETURNED = "5";
	/** 已过期 */
	public static final String STATE_OVERTIME = "6";
	/** 退单失败 */
	public static final String STATE_RETURNED_FAIL = "7";

	/**
	 * 是不是订单
	 */
	public static boolean isCategoryOrder(String mCategory) {
		// The emptiness check runs before equals. The comparison is exact, so "1" gives true while
		// " 1", "01" or "0" give false.
		return !MyTextUtils.isEmpty(mCategory)
				&& mCategory.equals(CATEGORY_ORDER);
	}

	public static boolean isUnPayed(String mState) {
		return !MyTextUtils.isEmpty(mState) && mState.equals(STATE_UNPAYED);
	}

	public static boolean isUUse(String mState) {
		return !MyTextUtils.isEmpty(mState) && mState.equals(STATE_UUSE);
	}

	public static boolean isSucessed(String mState) {
		return !MyTextUtils.isEmpty(mState) && mState.equals(STATE_SUCESSED);
	}

	public static boolean isCanceled(String mState) {
		return !MyTextUtils.isEmpty(mState) && mState.equals(STATE_CANCELED);
	}

	public static boolean isInvalid(String mState) {
		return !MyTextUtils.isEmpty(mState) && mState.equals(STATE_INVALID);
	}

	public static boolean isReturned(String mState) {
		return !MyTextUtils.isEmpty(mState) && mState.equals(STATE_RETURNED);
	}

	public static boolean isOverTime(String mState) {
		return !MyTextUtils.isEmpty(mState) && mState.equals(STATE_OVERTIME);
	}

	public static boolean isReturnedFail(String mState) {
		return !MyTextUtils.isEmpty(mState)
				&& mState.equals(STATE_RETURNED_FAIL);
	}
}
