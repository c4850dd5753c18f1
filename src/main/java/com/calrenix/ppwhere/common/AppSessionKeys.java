/*
 * Constant session keys; each key's value equals its own field name.
 */
package com.calrenix.ppwhere.common;

/**
 * Session中的全部Key，以免重名
 * 
 *
 */
public class AppSessionKeys {
	public static final String SessionKey_ShopCoinCategory = "SessionKey_ShopCoinCategory";	//店铺点券的分类
}
