/*
 * Shop program item with image and title, getters only; lastId is kept alongside each item.
 */
package com.calrenix.ppwhere.entity;

/**
 * 店铺参与的节目
 */
public class ProgramList {
	private String lastId;
	private String image;
	private String title;

	public String getLastId() {
		return lastId;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

}
