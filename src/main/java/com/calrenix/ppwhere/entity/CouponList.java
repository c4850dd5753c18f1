/*
 * Coupon record with nine fields, each readable only through a getter.
 */
package com.calrenix.ppwhere.entity;

/**
 * 店铺的优惠券
 */
public class CouponList {
	private String couponId;
	private String title;
	private String image;
	/**
	 * Prices are doubles, so amounts can carry binary rounding; for example 0.1 + 0.2 is not
	 * exactly 0.3.
	 */
	private double originalPrice;
	private double transPrice;
	private int saleNumber;
	/**
	 * The three times are longs that read 0 when unset; no unit is fixed here.
	 */
	private long upTime;
	private long limitStartTime;
	private long limitEndTime;

	public String getCouponId() {
		return couponId;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public double getTransPrice() {
		return transPrice;
	}

	public int getSaleNumber() {
		return saleNumber;
	}

	public long getUpTime() {
		return upTime;
	}

	public long getLimitStartTime() {
		return limitStartTime;
	}

	public long getLimitEndTime() {
		return limitEndTime;
	}

}
