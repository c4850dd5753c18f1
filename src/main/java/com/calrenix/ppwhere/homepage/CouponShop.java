/*
 * Serializable holder for the shop behind a coupon: seller id, location, name, phone, address, and
 * city id and name. All are public fields with no logic.
 */
package com.calrenix.ppwhere.homepage;

import java.io.Serializable;

import com.calrenix.ppwhere.entity.Location;

public class CouponShop implements Serializable {
	public String sellerId;
	public Location location;
	public String shopName;
	public String shopPhone;
	public String shopAddress;
	public int cityId;
	public String cityName;
}
