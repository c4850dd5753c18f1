/*
 * Home poster: image, title and hyperlink strings, each readable only through a getter.
 */
package com.calrenix.ppwhere.entity;

/**
 * 首页海报
 */
public class Poster {
	private String image;
	private String title;
	private String hyperlink;

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getHyperlink() {
		return hyperlink;
	}

}
