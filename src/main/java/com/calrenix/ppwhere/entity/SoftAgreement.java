/*
 * Software agreement text: a title and content, readable only through getters.
 */
package com.calrenix.ppwhere.entity;

/**
 * 软件协议与规则(getSoftAgreement)
 */
public class SoftAgreement {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
