/*
 * Holds five independent visibility flags, for birthday, age, sex, location and the recommend
 * entry. Each flag is read through an is-getter and written through a setter, with no checks.
 */
package com.calrenix.ppwhere.entity;

public class Privacy {
	/**
	 * 生日是否显示
	 */
	private boolean birthdayIsVisible;
	/**
	 * 年龄是否显示
	 */
	private boolean ageIsVisible;
	/**
	 * 性别是否显示
	 */
	private boolean sexIsVisible;
	/**
	 * 地理位置是否显示
	 */
	private boolean locationIsVisible;
	/**
	 * 推荐我吧是否显示
	 */
	private boolean recommendIsVisible;
	
	/**
	 * Every flag starts false on a new instance, so all five items read as hidden until a setter
	 * turns them on.
	 */
	public boolean isBirthdayIsVisible() {
		return birthdayIsVisible;
	}
	public void setBirthdayIsVisible(boolean birthdayIsVisible) {
		this.birthdayIsVisible = birthdayIsVisible;
	}
	public boolean isAgeIsVisible() {
		return ageIsVisible;
	}
	public void setAgeIsVisible(boolean ageIsVisible) {
		this.ageIsVisible = ageIsVisible;
	}
	public boolean isSexIsVisible() {
		return sexIsVisible;
	}
	public void setSexIsVisible(boolean sexIsVisible) {
		this.sexIsVisible = sexIsVisible;
	}
	public boolean isLocationIsVisible() {
		return locationIsVisible;
	}
	public void setLocationIsVisible(boolean locationIsVisible) {
		this.locationIsVisible = locationIsVisible;
	}
	public boolean isRecommendIsVisible() {
		return recommendIsVisible;
	}
	public void setRecommendIsVisible(boolean recommendIsVisible) {
		this.recommendIsVisible = recommendIsVisible;
	}

	
}
