package com.calrenix.ppwhere.homepage;

import java.util.List;

/**
 * A titled group of ItemMenu entries within a coupon option.
 */
public class CouponOptionsItem {
	public String title;
	public List<ItemMenu> menu;
}
