/*
 * Serializable shop owner profile with getters only.
 */
package com.calrenix.ppwhere.entity;

import java.io.Serializable;

/**
 * 店主信息(getShopOwner)
 */
public class ShopOwner implements Serializable {
	private String sellerName;
	private String avatar;
	private boolean sex;
	/**
	 * age and birthday are stored separately, so nothing here keeps them consistent.
	 */
	private int age;
	private String birthday;
	private String shopName;
	private String shopAddress;
	private int recommendNum;
	/**
	 * isConcern and isConsume are ints, as in Comment, while sex is a boolean; the ints read 0
	 * when unset.
	 */
	private int isConcern;
	private int isConsume;

	public String getSellerName() {
		return sellerName;
	}

	public String getAvatar() {
		return avatar;
	}

	public boolean isSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public int getRecommendNum() {
		return recommendNum;
	}

	public int getIsConcern() {
		return isConcern;
	}

	public int getIsConsume() {
		return isConsume;
	}

}
