/*
 * Holds one component's publicly assignable image, plus title and content text readable through
 * getters.
 */
package com.calrenix.ppwhere.homepage;

/**
 * 首页模块的组件
 */
public class PlateCmps {
	public ImagePlates image;
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
