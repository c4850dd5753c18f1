/*
 * Earlier program: its id and nper string, readable through getters only.
 */
package com.calrenix.ppwhere.entity;

/**
 * 往期节目
 */
public class Others {
	private String programId;
	private String nper;

	public String getProgramId() {
		return programId;
	}

	public String getNper() {
		return nper;
	}

}
