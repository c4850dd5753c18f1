/*
 * Activity record with eight private fields and getters only; no setters exist, so nothing in this
 * class changes them after creation.
 */
package com.calrenix.ppwhere.entity;

/**
 * 城市活动
 */
public class ActivityCity {
	private String activityId;
	private String title;
	private String smallImage;
	private String startTime;
	private String endTime;
	private String categoryName;
	/**
	 * detailCategory is an int and reads 0 when unset, while detailURL is a String and reads null.
	 */
	private int detailCategory;
	private String detailURL;

	public String getActivityId() {
		return activityId;
	}

	public String getTitle() {
		return title;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getDetailCategory() {
		return detailCategory;
	}

	public String getDetailURL() {
		return detailURL;
	}

}
