/*
 * Serializable shop detail holding name, logo, address, phone, hours, description, speciality,
 * seller name, follower count, three content counts and three int flags, each behind a plain
 * getter and setter. isConcern and isApprove use 1 and 2 as their values, so the int default 0
 * matches neither and means the field was never set. No explicit serialVersionUID is declared, so
 * changing the field list changes the computed one.
 */
package com.calrenix.ppwhere.entity;

import java.io.Serializable;

public class Detail implements Serializable {
	private String shopName;// 米店名称
	private String shopLogo;
	private int shopConcernNum;// 关注数
	private String shopAddress;
	private String shopPhone;// 电话
	private String busTime;// 营业时间
	private String shopBrief;// 介绍
	private String shopSpecial;// 特色
	/**
	 * An int code rather than a boolean; this class does not define which value means recommended.
	 */
	private int isRecommend;// 是否为重点推荐
	public int getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopLogo() {
		return shopLogo;
	}
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
	public int getShopConcernNum() {
		return shopConcernNum;
	}
	public void setShopConcernNum(int shopConcernNum) {
		this.shopConcernNum = shopConcernNum;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getShopPhone() {
		return shopPhone;
	}
	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}
	public String getBusTime() {
		return busTime;
	}
	public void setBusTime(String busTime) {
		this.busTime = busTime;
	}
	public String getShopBrief() {
		return shopBrief;
	}
	public void setShopBrief(String shopBrief) {
		this.shopBrief = shopBrief;
	}
	public String getShopSpecial() {
		return shopSpecial;
	}
	public void setShopSpecial(String shopSpecial) {
		this.shopSpecial = shopSpecial;
	}
	public String getSellerName() {
		return sellerName;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	/**
	 * Compare against 2 to detect a followed shop; a test like != 0 would also match 1.
	 */
	public int getIsConcern() {
		return isConcern;
	}
	public void setIsConcern(int isConcern) {
		this.isConcern = isConcern;
	}
	/**
	 * Declared after the accessors that use them, which Java allows for fields.
	 */
	private String sellerName;
	private int isConcern;//1未关注 2已关注
	private int isApprove;//1未积分赎换 2可积分赎换
	private int couponCount;//米店优惠下数量
	private int productCount;//米店新品上市数量
	private int broadCount;//米店播报的条数
	public int getIsApprove() {
		return isApprove;
	}
	public void setIsApprove(int isApprove) {
		this.isApprove = isApprove;
	}
	public int getCouponCount() {
		return couponCount;
	}
	public void setCouponCount(int couponCount) {
		this.couponCount = couponCount;
	}
	public int getProductCount() {
		return productCount;
	}
	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}
	public int getBroadCount() {
		return broadCount;
	}
	public void setBroadCount(int broadCount) {
		this.broadCount = broadCount;
	}
	/**
	 * Prints fields only up to isConcern; isRecommend, isApprove and the three counts are left
	 * out.
	 */
	@Override
	public String toString() {
		return "Detail [shopName=" + shopName + ", shopLogo=" + shopLogo
				+ ", shopConcernNum=" + shopConcernNum + ", shopAddress="
				+ shopAddress + ", shopPhone=" + shopPhone + ", busTime="
				+ busTime + ", shopBrief=" + shopBrief + ", shopSpecial="
				+ shopSpecial + ", sellerName=" + sellerName + ", isConcern="
				+ isConcern + "]";
	}
	
	
	
}
