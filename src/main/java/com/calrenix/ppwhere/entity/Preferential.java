/*
 * Nearby shop offer: content text and an int category, with getters only.
 */
package com.calrenix.ppwhere.entity;

/**
 * 附近店铺的优惠
 */
public class Preferential {
	private String content;
	private int category;

	public String getContent() {
		return content;
	}

	public int getCategory() {
		return category;
	}

}
