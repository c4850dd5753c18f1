package com.calrenix.ppwhere.homepage;

/**
 * A coupon's validity state and time window, plus qrcoString.
 */
public class CouponValid {
	public int state;
	public long startTime;
	public long deadline;
	public String qrcoString;
}
