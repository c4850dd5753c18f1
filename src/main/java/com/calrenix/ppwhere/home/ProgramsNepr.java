/*
 * Read-only holder for one programme entry: id, title, nper, small image, content, status and
 * hyperLinkg, all kept as strings, with one getter each and no setters or other logic.
 */
package com.calrenix.ppwhere.home;

/**
 * 节目的一期(getHotLevelPrograms)
 */
public class ProgramsNepr {
	private String programId;
	private String title;
	private String nper;
	private String smallImage;
	private String content;
	private String status;
	private String hyperLinkg;

	public String getProgramId() {
		return programId;
	}

	public String getTitle() {
		return title;
	}

	public String getNper() {
		return nper;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public String getContent() {
		return content;
	}

	public String getStatus() {
		return status;
	}

	public String getHyperLinkg() {
		return hyperLinkg;
	}

}
