/*
 * Program record with a setter and getter for each of its six String fields; all start null.
 */
package com.calrenix.ppwhere.entity;

/**
 * 节目
 */
public class Program {
	private String name;
	private String image;
	private String compere;
	private String startTime;
	private String endTime;
	/**
	 * hasDebitNum is a String here, while PlayTime keeps a field of the same name as an int, so
	 * values moved between them need converting.
	 */
	private String hasDebitNum;

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setCompere(String compere) {
		this.compere = compere;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setHasDebitNum(String hasDebitNum) {
		this.hasDebitNum = hasDebitNum;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getCompere() {
		return compere;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getHasDebitNum() {
		return hasDebitNum;
	}

}
