/*
 * Shop type with a getter and setter for id and name; icon is a public field with no accessors, so
 * callers read it directly.
 */
package com.calrenix.ppwhere.entity;

/**
 * 店铺类型(getShopType)
 */
public class ShopType {
	private String shopTypeId;
	private String name;
	public String icon;

	public String getShopTypeId() {
		return shopTypeId;
	}

	public void setShopTypeId(String shopTypeId) {
		this.shopTypeId = shopTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
