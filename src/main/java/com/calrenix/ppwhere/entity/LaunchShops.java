/*
 * Shop taking part in a program, as listed in GetAdvertPrograms, with getters only.
 */
package com.calrenix.ppwhere.entity;

/**
 * 参与节目的店铺
 */
public class LaunchShops {
	private String sellerId;
	private String shopName;
	private String createTime;

	public String getSellerId() {
		return sellerId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getCreateTime() {
		return createTime;
	}

}
