/*
 * Store certificate: a type name and a list of small image strings, with getters only.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * 店铺认证(getShopCerts)
 */
public class StoreCert {
	private String certTypeName;
	private List<String> smallImage;

	public String getCertTypeName() {
		return certTypeName;
	}

	public List<String> getSmallImage() {
		return smallImage;
	}

}
