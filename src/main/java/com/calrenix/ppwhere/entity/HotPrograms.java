/*
 * Hot program item: small image and content text, with getters only.
 */
package com.calrenix.ppwhere.entity;

/**
 * 热门节目
 */
public class HotPrograms {
	private String smallImage;
	private String content;

	public String getSmallImage() {
		return smallImage;
	}

	public String getContent() {
		return content;
	}

}
