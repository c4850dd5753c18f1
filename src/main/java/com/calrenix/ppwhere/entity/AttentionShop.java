/*
 * Followed shop: id, name, address and logo, each exposed only through a getter, with no setters.
 */
package com.calrenix.ppwhere.entity;

/**
 * 我关注的店铺(conernSellerList)
 */
public class AttentionShop {
	private String sellerId;
	private String shopName;
	private String shopAddress;
	private String shopLogo;

	public String getSellerId() {
		return sellerId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public String getShopLogo() {
		return shopLogo;
	}

}
