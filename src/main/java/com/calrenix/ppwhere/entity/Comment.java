/*
 * Comment record with getters only, so nothing in this class changes it after creation.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * 店铺评论(getComments)
 */
public class Comment {
	private String username;
	private String avatar;
	/**
	 * isConcern, isConsume and isComment are ints rather than booleans, so each reads 0 when
	 * unset.
	 */
	private int isConcern;
	private int isConsume;
	private int isComment;
	private String content;
	private String commentTime;
	/**
	 * images is null when unset, and the getter hands back the stored list itself.
	 */
	private List<String> images;

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getIsConcern() {
		return isConcern;
	}

	public int getIsConsume() {
		return isConsume;
	}

	public int getIsComment() {
		return isComment;
	}

	public String getContent() {
		return content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public List<String> getImages() {
		return images;
	}

}
