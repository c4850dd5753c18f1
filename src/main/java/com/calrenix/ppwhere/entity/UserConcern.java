/*
 * Read-only holder of one user's name, avatar and boolean sex flag, exposed only through getters.
 */
package com.calrenix.ppwhere.entity;

/**
 * 关注店铺的用户
 */
public class UserConcern {
	private String username;
	private String avatar;
	private boolean sex;

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public boolean isSex() {
		return sex;
	}

}
