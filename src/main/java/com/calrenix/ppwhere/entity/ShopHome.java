package com.calrenix.ppwhere.entity;

/**
 * 店铺首页(shopHome)
 */
public class ShopHome {
}
