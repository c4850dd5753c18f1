/*
 * Serializable holder for a titled group of menu entries within a coupon option.
 */
package com.calrenix.ppwhere.homepage;

import java.io.Serializable;
import java.util.List;

public class CouponOptionsItem implements Serializable {
	public String title;
	public List<ItemMenu> menu;
}
