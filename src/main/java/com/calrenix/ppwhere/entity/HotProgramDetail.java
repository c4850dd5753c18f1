/*
 * Hot program detail with getters only: name, nper, content, video and the shops taking part.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * 热门节目详情(getHotProgramDetail)
 */
public class HotProgramDetail {
	private String name;
	private String nper;
	private String content;
	private String video;
	/**
	 * shopNum is stored apart from the shop list, so nothing here checks it against shop.size().
	 */
	private int shopNum;
	private List<Shops> shop;

	public String getName() {
		return name;
	}

	public String getNper() {
		return nper;
	}

	public String getContent() {
		return content;
	}

	public String getVideo() {
		return video;
	}

	public int getShopNum() {
		return shopNum;
	}

	public List<Shops> getShop() {
		return shop;
	}

}
