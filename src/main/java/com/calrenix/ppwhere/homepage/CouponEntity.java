/*
 * Serializable data holder for a coupon's core data: ids, category and state codes, images and
 * video, stock counts, three prices and several long time fields. It also carries its own options,
 * terms and supported-server list.
 */
package com.calrenix.ppwhere.homepage;

import java.io.Serializable;
import java.util.List;

public class CouponEntity implements Serializable {
	public String couponId;
	public String title;
	public int category;
	public int innercate;
	public int state;
	public List<ImageEntity> images;
	public String video;
	public String sellerId;
	public int usableNumber;
	public int saleNumber;
	public int upperLimitNumber;
	public double originalPrice;
	public double transPrice;
	public double favourablePrice;
	public long startTime;

	public long deadline;
	public long limitStartTime;
	public long limitEndTime;
	public long createTime;
	public long updateTime;
	public long upTime;
	public int totalNumber;
	public List<CouponOptions> options;
    public List<CouponTerms> terms;
    public String []supportServers;
}
