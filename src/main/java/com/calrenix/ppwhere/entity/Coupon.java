/*
 * Serializable coupon record that mixes public fields with private fields behind plain getters and
 * setters; no accessor does more than read or assign its field. No explicit serialVersionUID is
 * declared, so adding, removing or retyping fields changes the computed one and stops forms
 * written before the change from being read back.
 */
package com.calrenix.ppwhere.entity;

import java.io.Serializable;

public class Coupon implements Serializable {
	private String couponId;
	private String sellerId;
	private String shopName;// 米店名称
	private int category;
	private double rate;
	private String deadline;
	private String rule;
	private String startTime;// 开始时间
	private String endTime;// 结束时间
	private String createTime;// 创建时间
	/** 领取时间 */
	private String fetchTime;
	/**
	 * Public as well as reachable through getState and setState, and both routes store the same
	 * value because the setter only assigns. It is a separate field from status, and this class
	 * never keeps the two in step.
	 */
	public String state;// 优惠券状态
	private String status;
	public int usedNumber;// 优惠券使用数量
	private String giveContent;// 优惠券赠送内容

	/**
	 * Stored as a double, like rate; this class applies neither rate to any amount.
	 */
	private double fyRate; // 赠送币的比率
	/**
	 * lastNum and remainNum are separate ints, and setting one leaves the other unchanged.
	 */
	private int lastNum; // 优惠券剩余张数
	private int limitNum;
	/**
	 * Both totals are public fields that also have setters; either route stores the same value.
	 */
	public double totalConsumAmount;
	public double totalRealAmount;
	private boolean isRefundCoin;
	private String userCouponId;
	private String consumTime;
	private int remainNum;
	private String shopLogo;

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getConsumTime() {
		return consumTime;
	}

	public void setConsumTime(String consumTime) {
		this.consumTime = consumTime;
	}

	public String getUserCouponId() {
		return userCouponId;
	}

	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}

	/**
	 * getConsumTime/setConsumTime and getConsumeTime/setConsumeTime read and write the same
	 * consumTime field, so a value set through either spelling is seen by both.
	 */
	public String getConsumeTime() {
		return consumTime;
	}

	public void setConsumeTime(String consumTime) {
		this.consumTime = consumTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Declared in the middle of the class; their getters and setters appear near the end.
	 */
	private double leastConsumeAmount;
	private double debitAmount;

	public String getFetchTime() {
		return fetchTime;
	}

	public void setFetchTime(String fetchTime) {
		this.fetchTime = fetchTime;
	}

	public int getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}

	public double getFyRate() {
		return fyRate;
	}

	public void setFyRate(double fyRate) {
		this.fyRate = fyRate;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public double getTotalConsumAmount() {
		return totalConsumAmount;
	}

	public void setTotalConsumAmount(double totalConsumAmount) {
		this.totalConsumAmount = totalConsumAmount;
	}

	public double getTotalRealAmount() {
		return totalRealAmount;
	}

	public void setTotalRealAmount(double totalRealAmount) {
		this.totalRealAmount = totalRealAmount;
	}

	/**
	 * This overload widens the long to double. A call such as setTotalRealAmount(5) with an int
	 * argument picks this version, because long is the more specific widening, and stores 5.0.
	 */
	public void setTotalRealAmount(long totalRealAmount) {
		this.totalRealAmount = totalRealAmount;
	}

	/**
	 * Follows the is/set pattern, so JavaBeans-style code sees a property named refundCoin.
	 */
	public boolean isRefundCoin() {
		return isRefundCoin;
	}

	public void setRefundCoin(boolean isRefundCoin) {
		this.isRefundCoin = isRefundCoin;
	}

	public int getLastNum() {
		return lastNum;
	}

	public void setLastNum(int lastNum) {
		this.lastNum = lastNum;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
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

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public double getLeastConsumeAmount() {
		return leastConsumeAmount;
	}

	public void setLeastConsumeAmount(double leastConsumeAmount) {
		this.leastConsumeAmount = leastConsumeAmount;
	}

	public double getDebitAmount() {
		return debitAmount;
	}

	public void setDebitAmount(double debitAmount) {
		this.debitAmount = debitAmount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getUsedNumber() {
		return usedNumber;
	}

	public void setUsedNumber(int usedNumber) {
		this.usedNumber = usedNumber;
	}

	public String getGiveContent() {
		return giveContent;
	}

	public void setGiveContent(String giveContent) {
		this.giveContent = giveContent;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Lists every field except shopLogo, so two coupons that differ only in their logo print the
	 * same.
	 */
	@Override
	public String toString() {
		return "Coupon [couponId=" + couponId + ", sellerId=" + sellerId
				+ ", shopName=" + shopName + ", category=" + category
				+ ", rate=" + rate + ", deadline=" + deadline + ", rule="
				+ rule + ", leastConsumeAmount=" + leastConsumeAmount
				+ ", debitAmount=" + debitAmount + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", createTime=" + createTime
				+ ", fetchTime=" + fetchTime + ", state=" + state + ", status="
				+ status + ", usedNumber=" + usedNumber + ", giveContent="
				+ giveContent + ", fyRate=" + fyRate + ", lastNum=" + lastNum
				+ ", limitNum=" + limitNum + ", totalConsumAmount="
				+ totalConsumAmount + ", totalRealAmount=" + totalRealAmount
				+ ", isRefundCoin=" + isRefundCoin + ", userCouponId="
				+ userCouponId + ", consumTime=" + consumTime + ", remainNum="
				+ remainNum + "]";
	}

}
