/*
 * Shop product post: text, a list of ShopProductImage, an audio string with an int duration, and a
 * long createTime, with getters only.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * 店铺商品(productList)
 */
public class ShopProduct {
	private String content;
	private List<ShopProductImage> imageList;
	private String audio;
	private int duration;
	private long createTime;

	public String getContent() {
		return content;
	}

	public List<ShopProductImage> getImageList() {
		return imageList;
	}

	public String getAudio() {
		return audio;
	}

	public int getDuration() {
		return duration;
	}

	public long getCreateTime() {
		return createTime;
	}

}
