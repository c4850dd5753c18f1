/*
 * Score record: source, score and content as strings and usedTime as a long, with getters only;
 * score must be parsed before summing.
 */
package com.calrenix.ppwhere.entity;

/**
 * 积分记录(getScoreList)
 */
public class Records {
	private String source;
	private String score;
	private String content;
	private long usedTime;

	public String getSource() {
		return source;
	}

	public String getScore() {
		return score;
	}

	public String getContent() {
		return content;
	}

	public long getUsedTime() {
		return usedTime;
	}

}
