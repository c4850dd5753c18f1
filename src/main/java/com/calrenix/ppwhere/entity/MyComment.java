/*
 * The user's own comment: shop name, text, creation time string and image list, readable through
 * getters only.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * 我的评论(myComments)
 */
public class MyComment {
	private String shopName;
	private String content;
	private String createTime;
	private List<String> images;

	public String getShopName() {
		return shopName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<String> getImages() {
		return images;
	}

}
