/*
 * Plain data holder for a banner plate: a link, plate and style type codes, a banner string, a
 * source id, a broadcast time and a nested list of PlateCmps. Each field is exposed through a
 * getter and setter with no checks or conversion.
 */
package com.calrenix.ppwhere.homepage;

import java.util.List;

public class BannerPlates {
	
	private String linkUri;

	private int plateType;

	private int styleType;

	private String banner;

	private String sourceId;

	private long broadcastTime;

	/**
	 * The list is stored and returned by reference. A caller that changes the list it passed in or
	 * got back therefore changes this plate's contents.
	 */
	private List<PlateCmps> plateCmps;

	public String getLinkUri() {
		return linkUri;
	}

	public void setLinkUri(final String linkUri) {
		this.linkUri = linkUri;
	}

	public int getPlateType() {
		return plateType;
	}

	public void setPlateType(final int plateType) {
		this.plateType = plateType;
	}

	public int getStyleType() {
		return styleType;
	}

	public void setStyleType(final int styleType) {
		this.styleType = styleType;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(final String banner) {
		this.banner = banner;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(final String sourceId) {
		this.sourceId = sourceId;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}

	public void setBroadcastTime(final long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public List<PlateCmps> getPlateCmps() {
		return plateCmps;
	}

	public void setPlateCmps(final List<PlateCmps> plateCmps) {
		this.plateCmps = plateCmps;
	}

}
