/*
 * Serializable holder for a coupon's validity, made of a state code, a start time, a deadline and
 * a QR code string.
 */
package com.calrenix.ppwhere.homepage;

import java.io.Serializable;

public class CouponValid implements Serializable {
	public int state;
	public long startTime;
	public long deadline;
	public String qrcoString;
}
