/*
 * City shop item: logo and name, with getters only.
 */
package com.calrenix.ppwhere.entity;

/**
 * 城市店铺
 */
public class ShopCity {
	private String shopLogo;
	private String shopName;

	public String getShopLogo() {
		return shopLogo;
	}

	public String getShopName() {
		return shopName;
	}

}
