/*
 * Serializable coupon summary made only of public fields; deadline is held as a long rather than
 * as text.
 */
package com.calrenix.ppwhere.entity;

import java.io.Serializable;

public class CouponNew implements Serializable {
	public String userCouponId;
	public String title;
	public String price;
	public String logo;
	public int number;

	public long deadline;

}
