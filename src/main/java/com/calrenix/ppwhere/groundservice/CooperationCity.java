/*
 * Represents a partner city and keeps the current one in Rms under six fixed keys. saveCity writes
 * every field. readCity rebuilds an instance from those keys, falling back to a fresh object's
 * defaults. It returns null unless the name, the server host and both coordinates are non-empty.
 * DBHzCityHelper also builds instances row by row from its table.
 */
package com.calrenix.ppwhere.groundservice;

import General.Base.Rms;
import General.System.MyTextUtils;

import android.content.Context;

import java.io.Serializable;

public class CooperationCity implements Serializable {

	/**
	 * saveCity and readCity share these keys, so renaming one makes readCity stop finding the
	 * value written earlier.
	 */
	private static final String KEY_CITYID = "s_cityid";
	private static final String KEY_CITYNAME = "s_cityname";
	private static final String KEY_PINYIN = "s_pinyin";
	private static final String KEY_SERVERHOST = "s_serverhost";
	private static final String KEY_LNG = "s_lng";
	private static final String KEY_LAT = "s_lat";

	/**
	 * 合作城市ID
	 */
	private int cityId;
	/**
	 * 合作城市名称
	 */
	private String cityName;
	/**
	 * 城市拼音
	 */
	private String pinyin;

	/**
	 * 城市服务器域名
	 */
	private String serverHost;
	private String lng;
	private String lat;

	/**
	 * mCity is dereferenced without a check, so callers must pass a non-null city.
	 */
	public static void saveCity(Context mContext, CooperationCity mCity) {
		Rms mRms = Rms.getInstance(mContext);
		mRms.saveInt(KEY_CITYID, mCity.cityId);
		mRms.saveString(KEY_CITYNAME, mCity.cityName);
		mRms.saveString(KEY_PINYIN, mCity.pinyin);
		mRms.saveString(KEY_SERVERHOST, mCity.serverHost);
		mRms.saveString(KEY_LNG, mCity.lng);
		mRms.saveString(KEY_LAT, mCity.lat);
	}

	public static CooperationCity readCity(Context mContext) {
		Rms mRms = Rms.getInstance(mContext);
		CooperationCity mCity = new CooperationCity();
		// The fallbacks come from the new object, so a missing key gives cityId 0 and null for
		// each string.
		mCity.cityId = mRms.readInt(KEY_CITYID, mCity.cityId);
		mCity.cityName = mRms.readString(KEY_CITYNAME, mCity.cityName);
		mCity.pinyin = mRms.readString(KEY_PINYIN, mCity.pinyin);
		mCity.serverHost = mRms.readString(KEY_SERVERHOST, mCity.serverHost);
		mCity.lng = mRms.readString(KEY_LNG, mCity.lng);
		mCity.lat = mRms.readString(KEY_LAT, mCity.lat);
		// For example, a city saved with an empty serverHost reads back as null even when the
		// other fields are set. Pinyin and cityId are not checked, so a city with id 0 still
		// passes.
		if (MyTextUtils.isEmpty(mCity.cityName)
				|| MyTextUtils.isEmpty(mCity.serverHost)
				|| MyTextUtils.isEmpty(mCity.lng)
				|| MyTextUtils.isEmpty(mCity.lat))
			mCity = null;
		return mCity;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	@Override
	public String toString() {
		return "CooperationCity [cityId=" + cityId + ", cityName=" + cityName
				+ ", pinyin=" + pinyin + ", serverHost=" + serverHost
				+ ", lng=" + lng + ", lat=" + lat + "]";
	}
}
