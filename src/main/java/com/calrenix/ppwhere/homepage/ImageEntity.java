/*
 * Plain serializable holder pairing a picture URL with its caption text.
 */
package com.calrenix.ppwhere.homepage;

import java.io.Serializable;

public class ImageEntity implements Serializable{
	public String picurl;
	public String caption;
}
