/*
 * Plain data holder for one suggested coupon, with its prices, distance, counts and time limits.
 * Unlike the coupon types beside it, it does not implement Serializable.
 */
package com.calrenix.ppwhere.homepage;

public class GuessEntity {
	public String couponId;
	public String userCouponId;
	public int category;
	public String title;
	public String image;
	public String shopName;
	public double distance;
	public double originalPrice;
	public double transPrice;
	public int usableNumber;
	public int saleNumber;
	public long limitEndTime;
	public long limitStartTime;
	public long upTime;
}
