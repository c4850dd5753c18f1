/*
 * Describes a third-party program's coupon allowance. It holds how many coupons may be claimed and
 * how many already were, a full flag, the end date as a string and the remaining hours.
 */
package com.calrenix.ppwhere.entity;

/**
 * 第三方活动实体类
 *
 */
public class ThirdProgramPre {

	/**
	 * 第三方活动ID
	 */
	private String programId;

	/**
	 * 活动标识名称(优惠券名称)
	 */
	private String name;

	/**
	 * 该活动最多可领取的优惠卷数
	 */
	private int allowNum;

	/**
	 * 已被领取的优惠券数量
	 */
	private int hasDebitNum;

	/**
	 * 活动结束日期
	 */
	private String deadline;

	/**
	 * 是否收取完
	 */
	private int isFull;

	/**
	 * 剩余小时数
	 */
	private int surplusHours;

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAllowNum() {
		return allowNum;
	}

	public void setAllowNum(int allowNum) {
		this.allowNum = allowNum;
	}

	/**
	 * The count fields and isFull are set separately and never reconciled, so with allowNum 100
	 * and hasDebitNum 100, isFull keeps whatever value was last set.
	 */
	public int getHasDebitNum() {
		return hasDebitNum;
	}

	public void setHasDebitNum(int hasDebitNum) {
		this.hasDebitNum = hasDebitNum;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public int getIsFull() {
		return isFull;
	}

	public void setIsFull(int isFull) {
		this.isFull = isFull;
	}

	public int getSurplusHours() {
		return surplusHours;
	}

	public void setSurplusHours(int surplusHours) {
		this.surplusHours = surplusHours;
	}

}
