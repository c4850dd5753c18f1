/*
 * Serializable record of one purchase at a shop: city, seller id and shop name, the listed and
 * paid amounts as doubles, an int payment-way code, preferential and score text, and the time as a
 * long. No explicit serialVersionUID is declared, so changing the fields changes the computed one.
 */
package com.calrenix.ppwhere.entity;

import java.io.Serializable;

public class MyConsume  implements Serializable{
	private String cityName;
	private String sellerId;
	private String shopName;
	private double consumAmount;
	private double realAmount;
	/**
	 * An integer code whose values are not defined in this class.
	 */
	private int payWay;
	private String preferential;
	private String score;
	/**
	 * A long here, unlike the string times in ConsumList; this class does not fix its unit.
	 */
	private long consumTime;
	
	public long getConsumTime() {
		return consumTime;
	}
	public void setConsumTime(long consumTime) {
		this.consumTime = consumTime;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getSellerId() {
		return sellerId;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public double getConsumAmount() {
		return consumAmount;
	}
	public void setConsumAmount(double consumAmount) {
		this.consumAmount = consumAmount;
	}
	public double getRealAmount() {
		return realAmount;
	}
	public void setRealAmount(double realAmount) {
		this.realAmount = realAmount;
	}
	public int getPayWay() {
		return payWay;
	}
	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}
	public String getPreferential() {
		return preferential;
	}
	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}	
}
