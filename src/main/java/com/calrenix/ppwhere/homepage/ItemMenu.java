package com.calrenix.ppwhere.homepage;

/**
 * @param 商品实体
 */

public class ItemMenu {
	public String spec;
	public String content;
	/**
	 * A double, so sums of prices carry binary rounding error.
	 */
	public double price;
}
