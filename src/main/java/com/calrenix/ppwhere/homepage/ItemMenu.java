/*
 * Serializable record of one item's spec, content text and double price.
 */
package com.calrenix.ppwhere.homepage;

import java.io.Serializable;

/**
 * @param 商品实体
 */

public class ItemMenu implements Serializable {
	public String spec;
	public String content;
	public double price;
}
