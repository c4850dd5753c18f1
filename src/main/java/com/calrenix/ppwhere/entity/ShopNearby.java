/*
 * Nearby shop record; Shops extends it for the shops in a program. Only sellerId, shopName,
 * shopAddress, approveState and loc have setters; the other fields are getter-only.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * 附近的店铺(nearby)
 */
public class ShopNearby {
	private String sellerId;
	private String shopName;
	private String shopAddress;
	private String shopLogo;
	private int concernNum;
	/**
	 * distance is a double with no unit fixed here and reads 0.0 when unset.
	 */
	private double distance;
	private boolean approveState;
	private boolean hasCoupon;
	private boolean hasBid;
	/**
	 * top is read through isTop(), and approveState through isApproveState().
	 */
	private boolean top;
	/**
	 * preferential and loc are null until set; loc is a Location with string coordinates.
	 */
	private List<Preferential> preferential;
	private Location loc;

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public int getConcernNum() {
		return concernNum;
	}

	public double getDistance() {
		return distance;
	}

	public boolean isApproveState() {
		return approveState;
	}

	public void setApproveState(boolean approveState) {
		this.approveState = approveState;
	}

	public boolean isHasCoupon() {
		return hasCoupon;
	}

	public boolean isHasBid() {
		return hasBid;
	}

	public boolean isTop() {
		return top;
	}

	public List<Preferential> getPreferential() {
		return preferential;
	}

	public Location getLoc() {
		return loc;
	}

	public void setLoc(Location loc) {
		this.loc = loc;
	}

}
