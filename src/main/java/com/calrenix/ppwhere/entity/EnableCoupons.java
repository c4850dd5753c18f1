package com.calrenix.ppwhere.entity;

/**
 * 可用的优惠券(enableCoupons)
 */
public class EnableCoupons extends Coupon {
}
