/*
 * Serializable order record with only public fields and no accessors. Times such as createTime,
 * payOverTime and serverTime are longs, while actualAmount stays a string beside the doubles
 * buyPrice and consumeAmount.
 */
package com.calrenix.ppwhere.entity;

import java.io.Serializable;

public class OrderNew implements Serializable {
	public String orderNo;
	public String category;
	public String shareImage;
	public String state;
	public String actualAmount;
	public String title;
	public String logo;
	public int number;
	public long createTime;
	public long payOverTime;
	public double buyPrice;
	public long serverTime;
	public int shareNum;
	public String shareId;
	public String couponName;
	public double consumeAmount;
	public String shopName;
	public String shareTitle;
	public String shareContent;
}
