/*
 * Holds one followed shop's id, category, name, logo, address, speciality and follow count. No
 * getters or setters exist here, so toString is the only member that reads the fields.
 */
package com.calrenix.ppwhere.entity;

/**
 * 我的关注列表每项数据封装
 */
public class ConcernData {
	/** 米店id */
	private String sellerId;
	/** 米店分类 */
	private int category;
	/** 米店名称 */
	private String shopName;
	/** 米店logo */
	private String shopLogo;
	/** 米店地址 */
	private String shopAddress;
	/** 米店专长 */
	private String shopSpecial;
	/** 米店关注数 */
	private int concernNum;

	public ConcernData() {
		super();
	}

	@Override
	public String toString() {
		return "ConcernData [sellerId=" + sellerId + ", category=" + category
				+ ", shopName=" + shopName + ", shopLogo=" + shopLogo
				+ ", shopAddress=" + shopAddress + ", shopSpecial="
				+ shopSpecial + ", concernNum=" + concernNum + "]";
	}

}
