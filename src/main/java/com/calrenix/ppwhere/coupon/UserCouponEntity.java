/*
 * Public-field holder for one coupon with its shop, price, time, location and option data. It has
 * no behaviour of its own; other code fills and reads its fields directly.
 */
package com.calrenix.ppwhere.coupon;

import com.calrenix.ppwhere.entity.Location;
import com.calrenix.ppwhere.homepage.CouponOptions;
import com.calrenix.ppwhere.homepage.CouponTerms;
import com.calrenix.ppwhere.homepage.ImageEntity;

import java.util.List;

public class UserCouponEntity {
	public String couponId;
	public long startTime;
	public String title;
	public List<ImageEntity> images;
	public double originalPrice;
	public double transPrice;
	public long deadline;
	public String sellerId;
	public String shopName;
	public String shopPhone;
	public String shopAddress;
	public Location location;
	public String video;
	public int usableNum;
	public int cityId;
	public String cityName;
	public String[] supportServers;
	public int category;
	public boolean isApprove;
	public boolean isConcern;
	public boolean hasBid;
	
	public double distance;
	
	public List<CouponOptions> options; //团购信息
	
	public List<CouponTerms> terms; //优惠券购买须知描述
}
