/*
 * Plain record with public fields for user and shop details and no behavior.
 */
package com.calrenix.ppwhere.common.server.item;

public class UserInfo {
	
	public String sellerId;
	public String username;
	public String sex;
	
	public int age;
	
	public String birthday;
	public String location;
	
	public String shopName;
	public String qrcode;
}
