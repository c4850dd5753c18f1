/*
 * Program category entry: id and title, readable only through getters.
 */
package com.calrenix.ppwhere.entity;

/**
 * 节目分类(getEmmaPrograms)
 */
public class EmmaProgram {
	private String programId;
	private String title;

	public String getProgramId() {
		return programId;
	}

	public String getTitle() {
		return title;
	}

}
