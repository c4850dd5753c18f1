/*
 * Groups six values, each with a plain getter and setter: a maximum distance, a shop type id, a
 * last distance and a keyword as strings, and a limit and a category as ints.
 */
package com.calrenix.ppwhere.entity;

public class NearbyUrl {
	/**
	 * The distances are strings, so any numeric handling is left to whoever reads them.
	 */
	private String maxdistace;
	private String shopTypeId;
	private String lastDistance;
	private String keyword;
	private int limit;
	private int category;
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public String getMaxdistace() {
		return maxdistace;
	}
	public void setMaxdistace(String maxdistace) {
		this.maxdistace = maxdistace;
	}
	public String getShopTypeId() {
		return shopTypeId;
	}
	public void setShopTypeId(String shopTypeId) {
		this.shopTypeId = shopTypeId;
	}
	public String getLastDistance() {
		return lastDistance;
	}
	public void setLastDistance(String lastDistance) {
		this.lastDistance = lastDistance;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	
}
