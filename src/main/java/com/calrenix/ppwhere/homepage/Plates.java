/*
 * Holds one block's type and style codes, name, component list and image; the image is public and
 * the rest are read through getters.
 */
package com.calrenix.ppwhere.homepage;

import java.util.List;

/**
 * 首页模块
 */
public class Plates {
	private int plateType;
	private int styleType;
	private String plateName;
	private List<PlateCmps> plateCmps;
	public ImagePlates image;

	public int getPlateType() {
		return plateType;
	}

	public int getStyleType() {
		return styleType;
	}

	public String getPlateName() {
		return plateName;
	}

	public List<PlateCmps> getPlateCmps() {
		return plateCmps;
	}

}
