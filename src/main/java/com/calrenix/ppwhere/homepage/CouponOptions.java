/*
 * Serializable holder for one coupon option, made of a total, a price and its item groups.
 */
package com.calrenix.ppwhere.homepage;

import java.io.Serializable;
import java.util.List;

public class CouponOptions implements Serializable {
	public double total;
	public double price;
	public List<CouponOptionsItem> items;

}
