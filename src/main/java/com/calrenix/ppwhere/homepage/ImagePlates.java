package com.calrenix.ppwhere.homepage;

/**
 * @param 首页广告实体类 Plates 模块 模板
 * 
 */

public class ImagePlates {

	/**
	 * Plain fields, no checks; any may be null until assigned.
	 */
	public String imageUri;
	public String title;
	public String content;
	public String linkUri;
}
