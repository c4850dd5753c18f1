/*
 * Holds only the content text, readable through one getter.
 */
package com.calrenix.ppwhere.entity;

/**
 * 关于我们(aboutUs)
 */
public class AboutUs {
	private String content;

	public String getContent() {
		return content;
	}

}
