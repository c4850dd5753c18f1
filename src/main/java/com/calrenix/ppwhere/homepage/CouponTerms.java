/*
 * Serializable holder for a titled term section whose body is an array of content strings.
 */
package com.calrenix.ppwhere.homepage;

import java.io.Serializable;

public class CouponTerms implements Serializable {
	public String title;
	public String[] content;

}
