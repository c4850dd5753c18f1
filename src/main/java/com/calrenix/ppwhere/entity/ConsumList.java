/*
 * One purchase entry inside Accounts: the time and the purchaser as strings, and the listed and
 * actually paid amounts as doubles, whereas Consum keeps its amounts as strings.
 */
package com.calrenix.ppwhere.entity;

public class ConsumList {
	private String consumTime;//消费时间
	private String consumer;//消费人
	private double consumAmount;//消费金额
	private double realAmount;//实际支付金额
	
	public String getConsumTime() {
		return consumTime;
	}
	public void setConsumTime(String consumTime) {
		this.consumTime = consumTime;
	}
	public String getConsumer() {
		return consumer;
	}
	public void setConsumer(String consumer) {
		this.consumer = consumer;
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
	
	
	
}
