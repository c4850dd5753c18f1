package com.calrenix.ppwhere.homepage;

/**
 * Order record attached to a coupon detail; transPrice is a double.
 */
public class CouponOrder {
	public String orderNo;
	public String buyerName;
	public int buyNumber;
	public double transPrice;
	public long createTime;
}
