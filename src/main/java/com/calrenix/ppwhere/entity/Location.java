/*
 * Latitude and longitude kept as unchecked strings; Serializable lets the object be put into an
 * Intent or Bundle.
 */
package com.calrenix.ppwhere.entity;

import java.io.Serializable;

/**
 * 经纬度
 */
public class Location implements Serializable {
	private String lat;
	private String lng;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

}
