/*
 * Plain data holder for a share: id, title, content, image and hint text.
 */
package com.calrenix.ppwhere.user.utils;

public class ShareCoupon {
	public String shareId;
	public String shareTitle;
	public String shareContent;
	public String shareImage;
	public String hintContent;
}
