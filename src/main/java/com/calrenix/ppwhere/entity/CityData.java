/*
 * City record with a getter and setter for every field; SelectCityAdapter shows only its name.
 * Every field is a String and starts null until set.
 */
package com.calrenix.ppwhere.entity;

/**
 * 城市
 */
public class CityData {
	private String cityId;
	private String code;
	private String name;
	/**
	 * pinyin is stored as given; nothing here derives it from name.
	 */
	private String pinyin;
	private String provinceId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

}
