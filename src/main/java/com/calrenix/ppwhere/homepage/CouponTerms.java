package com.calrenix.ppwhere.homepage;

/**
 * A term heading with its content lines as a string array.
 */
public class CouponTerms {
	public String title;
	public String[] content;

}
