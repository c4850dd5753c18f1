/*
 * Program airing period: nper, hasDebitNum, state and content, with getters only; state is an int
 * that reads 0 when unset.
 */
package com.calrenix.ppwhere.entity;

/**
 * 节目播出期(getLaunchPrograms)
 */
public class PlayTime {
	private String nper;
	private int hasDebitNum;
	private int state;
	private String content;

	public String getNper() {
		return nper;
	}

	public int getHasDebitNum() {
		return hasDebitNum;
	}

	public int getState() {
		return state;
	}

	public String getContent() {
		return content;
	}

}
