/*
 * Public-field record of a user's profile, location and account data; sex and state are strings
 * holding the codes listed in their trailing comments.
 */
package com.calrenix.ppwhere.entity;

public class UserInfo {
		
	public String userId;
	public String parentId;
	public String sellerId;	
	public String username;
	public String email;	
	public String birthday;
	public String age;
	public String sex; //性别（1:男  2:女）
	public String isVisible;	
	public String mobileNumber;
	public double balance;
	public String lng;
	public String lat;
	public String avatar;
	public String state; //1正常 2停用
	public String lastTime;
	public String createTime;
	public boolean isSeller;
	

}
