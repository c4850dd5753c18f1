/*
 * Province record: id, code and name, readable only through getters.
 */
package com.calrenix.ppwhere.entity;

/**
 * 省份
 */
public class ProvinceData {
	private String provinceId;
	private String code;
	private String name;

	public String getProvinceId() {
		return provinceId;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

}
