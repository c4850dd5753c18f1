/*
 * Record of a program the user placed, with getters only; its launchShops list holds the
 * LaunchShops entries for it.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * 我投放的节目
 */
public class GetAdvertPrograms {
	private String programId;
	private String name;
	private String smallImage;
	private String week;
	private String startTime;
	private String endTime;
	private String programType;
	/**
	 * allowNum is an int and reads 0 when unset; week, startTime and endTime stay strings, so no
	 * date parsing happens here.
	 */
	private int allowNum;
	private String content;
	private List<LaunchShops> launchShops;

	public String getProgramId() {
		return programId;
	}

	public String getName() {
		return name;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public String getWeek() {
		return week;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getProgramType() {
		return programType;
	}

	public int getAllowNum() {
		return allowNum;
	}

	public String getContent() {
		return content;
	}

	public List<LaunchShops> getLaunchShops() {
		return launchShops;
	}

}
