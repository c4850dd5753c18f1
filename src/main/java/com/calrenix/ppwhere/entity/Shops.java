package com.calrenix.ppwhere.entity;

/**
 * 节目里的店铺
 */
public class Shops extends ShopNearby {
}
