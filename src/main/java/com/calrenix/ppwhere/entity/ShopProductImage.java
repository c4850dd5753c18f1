/*
 * A single product image, holding only its large image URI.
 */
package com.calrenix.ppwhere.entity;

/**
 * 商品图片
 */
public class ShopProductImage {
	private String imageLargeUri;

	public String getImageLargeUri() {
		return imageLargeUri;
	}

}
