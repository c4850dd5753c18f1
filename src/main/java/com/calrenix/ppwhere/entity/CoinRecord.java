/*
 * Holds a coin total as a double alongside a list of RecordOfCoin entries, each with a plain
 * getter and setter.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

public class CoinRecord {
	private double coin;
	private List<RecordOfCoin> records;
	public double getCoin() {
		return coin;
	}
	public void setCoin(double coin) {
		this.coin = coin;
	}
	public List<RecordOfCoin> getRecords() {
		return records;
	}
	public void setRecords(List<RecordOfCoin> records) {
		this.records = records;
	}
	
}
