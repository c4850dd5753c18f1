/*
 * Program list item with getters only, so nothing in this class changes it after creation.
 */
package com.calrenix.ppwhere.entity;

/**
 * 节目列表的一项(getMainPrograms)
 */
public class MainPrograms {
	private String programId;
	private String title;
	private String image;
	private String nper;
	/**
	 * favourNum is a String, not a number, so any counting or sorting must parse it first.
	 */
	private String favourNum;
	private String content;

	public String getProgramId() {
		return programId;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getNper() {
		return nper;
	}

	public String getFavourNum() {
		return favourNum;
	}

	public String getContent() {
		return content;
	}

}
