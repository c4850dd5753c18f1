/*
 * Serializable product holding only a list of large photo URLs.
 */
package com.calrenix.ppwhere.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品
 */
public class Product implements Serializable {
	private List<String> photoLargeURLs;

	public List<String> getPhotoLargeURLs() {
		return photoLargeURLs;
	}

}
