/*
 * Bundles the current rank with this week's ranking list and the time fields shown beside it. All
 * values are stored as given, with the times as preformatted strings.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

public class Rank {
	 /** 当前积分排名*/
    private int currentRank;
    /** 本周积分前十排行*/
    private List<Ranking> rankings;
    /** 本周兑换截止时间*/
    private String playTime;
    /**兑奖剩余时间 */
    private String deadline;
    /**兑奖剩余小时 */
    private String surplusHours;
	
    public int getCurrentRank() {
		return currentRank;
	}
	public void setCurrentRank(int currentRank) {
		this.currentRank = currentRank;
	}
	/**
	 * Returns the stored list reference itself, so changes a caller makes to it show up here; it
	 * is null until setRankings is called.
	 */
	public List<Ranking> getRankings() {
		return rankings;
	}
	public void setRankings(List<Ranking> rankings) {
		this.rankings = rankings;
	}
	public String getPlayTime() {
		return playTime;
	}
	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getSurplusHours() {
		return surplusHours;
	}
	public void setSurplusHours(String surplusHours) {
		this.surplusHours = surplusHours;
	}
	

}
