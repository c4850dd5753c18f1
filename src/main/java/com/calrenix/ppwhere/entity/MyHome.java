/*
 * Personal center summary with a getter for every field except hasNewCoupon; balance and
 * hasNewCoupon are public fields, and hasNewCoupon is read directly.
 */
package com.calrenix.ppwhere.entity;

/**
 * 个人中心(myHome)
 */
public class MyHome {
	private long lastUpdateTime;
	public double balance;
	private int couponsNum;
	private int scoreNum;
	/**
	 * sex is a boolean read through isSex; which value means which sex is not set here.
	 */
	private boolean sex;
	private boolean hasNewOrder;
	private boolean hasNewMsg;
	public boolean hasNewCoupon;
	private String avatar;

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public double getBalance() {
		return balance;
	}

	public int getCouponsNum() {
		return couponsNum;
	}

	public int getScoreNum() {
		return scoreNum;
	}

	public boolean isSex() {
		return sex;
	}

	public boolean isHasNewOrder() {
		return hasNewOrder;
	}

	public boolean isHasNewMsg() {
		return hasNewMsg;
	}

	public String getAvatar() {
		return avatar;
	}

}
