/*
 * Describes one offer: category, gift content, deadline text, amount spent, amount actually paid,
 * rebate multiple and rebate amount. The three amounts are strings and must be parsed before any
 * arithmetic, whereas the rebate multiple is an int.
 */
package com.calrenix.ppwhere.entity;

public class Consum {
	private int category;
	private String giveContent;//赠送内容
	private String userTime;//优惠截止日期
	private String consumAmount;//消费金额
	private String realAmount;//实际支付金额
	/**
	 * Holds whole multiples only; a value such as 1.5 cannot be stored.
	 */
	private int rate;//返利倍数
	private String debitAmount;//返利金额
	
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public String getGiveContent() {
		return giveContent;
	}
	public void setGiveContent(String giveContent) {
		this.giveContent = giveContent;
	}
	public String getUserTime() {
		return userTime;
	}
	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}
	public String getConsumAmount() {
		return consumAmount;
	}
	public void setConsumAmount(String consumAmount) {
		this.consumAmount = consumAmount;
	}
	public String getRealAmount() {
		return realAmount;
	}
	public void setRealAmount(String realAmount) {
		this.realAmount = realAmount;
	}
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public String getDebitAmount() {
		return debitAmount;
	}
	public void setDebitAmount(String debitAmount) {
		this.debitAmount = debitAmount;
	}
	
	
	
}
