/*
 * Shop detail with getters only, bundling contact data, media, flags, timing values and the shop's
 * program and coupon lists.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * 店铺详情(getShopDetail)
 */
public class ShopDetailsData {
	private String shopName;
	private String shopAddress;
	private String shopPhone;
	/**
	 * cityId is an int here, while CityData keeps cityId as a String, so comparing them needs a
	 * conversion.
	 */
	private int cityId;
	private Location location;
	private List<String> shopImageList;
	private String shopVideo;
	private String busTime;
	private int productNum;
	/**
	 * isConcern, isApprove and hasBid are booleans read through isConcern(), isApprove() and
	 * isHasBid(); each is false when unset.
	 */
	private boolean isConcern;
	private boolean isApprove;
	private boolean hasBid;
	private String lastBroadcast;
	private String broadcastAudioURI;
	private int audioDuration;
	private String programBanner;
	private String bannerLink;
	/**
	 * serverTime, upTime, limitStartTime and limitEndTime are longs read as given and 0 when
	 * unset; no unit is fixed here.
	 */
	private long serverTime;
	private long upTime;
	private long limitStartTime;
	private long limitEndTime;
	/**
	 * programList items are of type ProgramList, the type ShopDetailProgramAdapter lists;
	 * couponList holds CouponList items.
	 */
	private List<ProgramList> programList;
	private List<CouponList> couponList;

	public String getShopName() {
		return shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public int getCityId() {
		return cityId;
	}

	public Location getLocation() {
		return location;
	}

	public List<String> getShopImageList() {
		return shopImageList;
	}

	public String getShopVideo() {
		return shopVideo;
	}

	public String getBusTime() {
		return busTime;
	}

	public int getProductNum() {
		return productNum;
	}

	public boolean isConcern() {
		return isConcern;
	}

	public boolean isApprove() {
		return isApprove;
	}

	public boolean isHasBid() {
		return hasBid;
	}

	public String getLastBroadcast() {
		return lastBroadcast;
	}

	public String getBroadcastAudioURI() {
		return broadcastAudioURI;
	}

	public int getAudioDuration() {
		return audioDuration;
	}

	public String getProgramBanner() {
		return programBanner;
	}

	public String getBannerLink() {
		return bannerLink;
	}

	public long getServerTime() {
		return serverTime;
	}

	public long getUpTime() {
		return upTime;
	}

	public long getLimitStartTime() {
		return limitStartTime;
	}

	public long getLimitEndTime() {
		return limitEndTime;
	}

	public List<ProgramList> getProgramList() {
		return programList;
	}

	public List<CouponList> getCouponList() {
		return couponList;
	}

}
