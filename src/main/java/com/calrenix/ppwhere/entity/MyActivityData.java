/*
 * Activity the user joined: title, start and end times as strings, and address, with getters only.
 */
package com.calrenix.ppwhere.entity;

/**
 * 我参加的活动(getUserActivitys)
 */
public class MyActivityData {
	private String title;
	private String startTime;
	private String endTime;
	private String address;

	public String getTitle() {
		return title;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getAddress() {
		return address;
	}

}
