/*
 * Plain mutable holder for one coupon order, with no behavior of its own. It carries identifiers
 * and share text, state and time stamps, the three amounts, shop contact details and city, a list
 * of CounsumeItemDto entries, a Refund and a Location.
 */
package com.calrenix.ppwhere.coupon.order;

import com.calrenix.ppwhere.entity.Location;

import java.util.List;

public class OrderEntity {
    public String orderNo;
    public String sellerId;
    public String shareTitle;
    public String shareContent;
    public String shareImage;
    public String shareId;
    public int state;

    public long createTime;
    public long paymentTime;
    public String paymentMode;
    public String failureCause;
    public double totalAmount ;         //订单总金额
    public double actualAmount  ;       //实际支付金额
    public double balanceAmount ;       //余额支出金额

    public int gainScore;

    public int shareNum ;
    public String shopName;
    public String shopAddress;
    public String shopPhone;
    public int cityId;
    public String  cityname;
    public long payOverTime;

    public int category;

    /**
     * Holds one entry per consumed item. Like every reference field here, it is null until
     * something assigns it.
     */
    public List<CounsumeItemDto> consumeItemDto;
    public Refund refund;
    public int source;
    public Location location;
    public long serverTime;

}
