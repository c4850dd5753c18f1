package com.calrenix.ppwhere.entity;

/**
 * 店铺参与的节目(getSellerPrograms)
 */
public class SellerPrograms {
	private String image;
	private String title;

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
