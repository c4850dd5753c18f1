/*
 * Serializable data holder for a coupon's detail. It gathers the coupon itself, its shop, options,
 * terms, validity and order, plus location, shop and share fields and several flags, all as public
 * fields with no logic.
 */
package com.calrenix.ppwhere.homepage;

import com.calrenix.ppwhere.entity.Location;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the nested objects too. Location, like the coupon types shown here,
 * must implement Serializable, or writing a detail will fail.
 */
public class CouponDetailEntity implements Serializable {

	public CouponEntity coupon;

	public CouponShop shop;

	public String couponId;

	public String sellerId;

	public String couponTitle;

	public int cityId;

	public String cityName;

	public double distance;

	public List<CouponOptions> options;

	public List<CouponTerms> terms;

	public long serverTime;

	public long limitEndTime;

	public long limitStartTime;

	public Location location;

	public CouponValid valid;

	public int userHasNumber;

	public CouponOrder order;

	public String shopName;

	public String shopPhone;

	public String shopAddress;

	public String shareTitle;

	public String shareContent;

	public String shareImage;

	public String shareId;

	public int shareNum;

	public boolean isConcern;

	public boolean isApprove;

	public String[] supportServers;

	public boolean hasBid;
	
	 public String orderTitle;
	 public String programBanner;
	 public String bannerLink;
	 public String logo;
	 public double originalPrice;
}
