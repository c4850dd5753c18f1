/*
 * Shop customer record: username, avatar, consumption count and consumed amount, with getters
 * only; consumAmount is a double.
 */
package com.calrenix.ppwhere.entity;

/**
 * 店铺顾客
 */
public class GetCustomers {
	private String username;
	private String avatar;
	private int consumCount;
	private double consumAmount;

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getConsumCount() {
		return consumCount;
	}

	public double getConsumAmount() {
		return consumAmount;
	}

}
