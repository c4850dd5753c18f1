/*
 * Serializable holder for an order on a coupon, with its number, buyer, quantity, price and
 * creation time.
 */
package com.calrenix.ppwhere.homepage;

import java.io.Serializable;

public class CouponOrder implements Serializable {
	public String orderNo;
	public String buyerName;
	public int buyNumber;
	public double transPrice;
	public long createTime;
}
