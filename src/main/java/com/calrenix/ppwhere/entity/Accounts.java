/*
 * Summarises a set of purchases: how many there were, the total spent, the rebate coin amount and
 * whether they are settled, plus the individual ConsumList records.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

public class Accounts {
	private int num;//消费笔数
	private double totalAmount;//消费金额
	private double fyAmount;//返利币
	private boolean isSettled;//是否结算,true结算，false未结算
	/**
	 * Stored and returned as the same reference; no copy is made.
	 */
	private List<ConsumList> consumList;
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public double getFyAmount() {
		return fyAmount;
	}
	public void setFyAmount(double fyAmount) {
		this.fyAmount = fyAmount;
	}
	/**
	 * Named getIsSettled rather than isSettled, so the JavaBeans property it yields is isSettled.
	 */
	public boolean getIsSettled() {
		return isSettled;
	}
	public void setIsSettled(boolean isSettled) {
		this.isSettled = isSettled;
	}
	public List<ConsumList> getConsumList() {
		return consumList;
	}
	public void setConsumList(List<ConsumList> consumList) {
		this.consumList = consumList;
	}
	
}
