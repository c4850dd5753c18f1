/*
 * Recommended shop: id, name and address plus content, with getters only and no setters.
 */
package com.calrenix.ppwhere.entity;

/**
 * 我推荐的米店(recommendSellerList)
 */
public class RecommendSeller {
	private String sellerId;
	private String shopName;
	private String shopAddress;
	/** 推荐内容 */
	private String content;

	public String getSellerId() {
		return sellerId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public String getContent() {
		return content;
	}

}
