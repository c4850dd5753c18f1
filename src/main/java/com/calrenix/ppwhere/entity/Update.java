/*
 * Read-only holder of a version check result: a newer-version flag, a notice title and text, and a
 * URI.
 */
package com.calrenix.ppwhere.entity;

/**
 * 新版本信息(update)
 */
public class Update {
	private boolean hasNew;
	private String infoTitle;
	private String info;
	private String versionUri;

	public boolean isHasNew() {
		return hasNew;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public String getInfo() {
		return info;
	}

	public String getVersionUri() {
		return versionUri;
	}

}
