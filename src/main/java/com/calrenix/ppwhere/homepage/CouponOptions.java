package com.calrenix.ppwhere.homepage;

import java.util.List;

/**
 * Holds the total, the price and the item groups for one option.
 */
public  class CouponOptions  {
	public double total;
	public double price;
	public List<CouponOptionsItem> items;

}
