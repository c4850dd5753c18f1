/*
 * Program detail with getters only: name, nper, content, image, video and the Shops taking part;
 * shops is null when unset.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * 节目详情(getProgramDetail)
 */
public class ProgramDetail {
	private String name;
	private String nper;
	private String content;
	private String image;
	private String video;
	private List<Shops> shops;

	public String getName() {
		return name;
	}

	public String getNper() {
		return nper;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getVideo() {
		return video;
	}

	public List<Shops> getShops() {
		return shops;
	}

}
