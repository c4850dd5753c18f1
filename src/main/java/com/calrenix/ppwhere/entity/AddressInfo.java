/*
 * Saved address with a getter and setter for each of its four fields.
 */
package com.calrenix.ppwhere.entity;

/**
 * 常用地址
 */
public class AddressInfo {
	private String cityDisName;
	private String address;
	private String memo;
	/**
	 * tag is an int, so an unset tag reads 0; what each tag value means is left to callers.
	 */
	private int tag;

	public String getCityDisName() {
		return cityDisName;
	}

	public void setCityDisName(String cityDisName) {
		this.cityDisName = cityDisName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

}
