/*
 * Weekly ranking entry: an int rank and a shop name, with getters only.
 */
package com.calrenix.ppwhere.entity;

/**
 * 本周积分排行的一项
 */
public class Ranking {
	private int rank;
	private String shopName;

	public int getRank() {
		return rank;
	}

	public String getShopName() {
		return shopName;
	}

}
