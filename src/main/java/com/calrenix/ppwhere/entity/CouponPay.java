/*
 * Holds an order id and a transaction number as two public strings.
 */
package com.calrenix.ppwhere.entity;

public class CouponPay {
	public String orderId;
	public String transactNo;

}
