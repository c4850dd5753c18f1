/*
 * Stores four display strings for a shop (name, type name, creation time and coin) behind getters
 * and setters.
 */
package com.calrenix.ppwhere.entity;

public class Shop {
	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopTypeName() {
		return ShopTypeName;
	}

	public void setShopTypeName(String shopTypeName) {
		ShopTypeName = shopTypeName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCoin() {
		return Coin;
	}

	public void setCoin(String coin) {
		Coin = coin;
	}

	/**
	 * The field names differ from the setter parameters only in letter case, which is why the
	 * setters can assign without using this.
	 */
	private String ShopName;
	private String ShopTypeName;
	private String CreateTime;
	private String Coin;
}
