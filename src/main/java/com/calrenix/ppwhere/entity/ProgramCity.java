/*
 * City program item: small image and title, with getters only.
 */
package com.calrenix.ppwhere.entity;

/**
 * 城市节目
 */
public class ProgramCity {
	private String smallImage;
	private String title;

	public String getSmallImage() {
		return smallImage;
	}

	public String getTitle() {
		return title;
	}

}
