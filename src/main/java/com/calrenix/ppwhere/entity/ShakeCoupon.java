/*
 * Public-field holder for one coupon, with its prices as doubles and its start and deadline times
 * as long values.
 */
package com.calrenix.ppwhere.entity;

public class ShakeCoupon {
	
	public String orderNo;
	public String userCouponId;
	public String couponId; //优惠编号
	public int category;
	public int couponType;
	public double favourablePrice;
	public double originalPrice;
	public double transPrice;
	public String title; //名称
	public String shopName; //商户名称
	public String shopLogo; //商户Logo
	public long startTime;
	public long deadline; //优惠券到期日期

}
