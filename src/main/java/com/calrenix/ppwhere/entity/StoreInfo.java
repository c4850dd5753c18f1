/*
 * Serializable store-detail holder with eleven fields: name, feature tag, follower count, range,
 * follow flag, image, phone, business hours, brief, seller name and address. Each field has a
 * getter and a setter. toString prints all eleven fields on one line, which is useful for logging.
 */
package com.calrenix.ppwhere.entity;

import java.io.Serializable;

public class StoreInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the stream id stable when fields change, so Java
	 * serialization applies its compatible-change rules instead of rejecting older streams for a
	 * mismatched computed id.
	 */
	private static final long serialVersionUID = 1L;
	private String shopName;//商家名称
	private String shopSpecial;//特色标识
	private int shopConcernNum;//关注数量
	private int shopRange;//商户范围
	/**
	 * Stored as an int rather than a boolean; the class itself assigns no meaning to particular
	 * values.
	 */
	private int isConcern;//是否关注
	private String shopImage;//图片
	private String shopPhone;//联系电话
	private String busTime;//营业时间
	private String shopBrief;//商家简述
	private String sellerName;
	private String shopAddress;//地址
	
	
	

	/**
	 * Prints the image under the label storeImage rather than shopImage, so search logs for that
	 * label.
	 */
	@Override
	public String toString() {
		return "StoreInfo [shopName=" + shopName + ", shopSpecial="
				+ shopSpecial + ", shopConcernNum=" + shopConcernNum
				+ ", shopRange=" + shopRange + ", isConcern="
				+ isConcern + ", storeImage=" + shopImage
				+ ", shopPhone=" + shopPhone + ", busTime=" + busTime
				+ ", shopBrief=" + shopBrief + ", sellerName=" + sellerName
				+ ", shopAddress=" + shopAddress + "]";
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopSpecial() {
		return shopSpecial;
	}
	public void setShopSpecial(String shopSpecial) {
		this.shopSpecial = shopSpecial;
	}
	public int getShopConcernNum() {
		return shopConcernNum;
	}
	public void setShopConcernNum(int shopConcernNum) {
		this.shopConcernNum = shopConcernNum;
	}
	public int getShopRange() {
		return shopRange;
	}
	public void setShopRange(int shopRange) {
		this.shopRange = shopRange;
	}
	public int getIsConcern() {
		return isConcern;
	}
	public void setIsConcern(int isConcern) {
		this.isConcern = isConcern;
	}
	public String getShopImage() {
		return shopImage;
	}
	/**
	 * The parameter is named storeImage, but it is written to the shopImage field.
	 */
	public void setShopImage(String storeImage) {
		this.shopImage = storeImage;
	}
	public String getShopPhone() {
		return shopPhone;
	}
	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}
	public String getBusTime() {
		return busTime;
	}
	public void setBusTime(String busTime) {
		this.busTime = busTime;
	}
	public String getShopBrief() {
		return shopBrief;
	}
	public void setShopBrief(String shopBrief) {
		this.shopBrief = shopBrief;
	}
	public String getSellerName() {
		return sellerName;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	
	/**
	 * Static accessor that returns the serialization id constant, 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
