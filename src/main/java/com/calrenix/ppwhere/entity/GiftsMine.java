/*
 * Wraps a list of Gift items, read through getGifs and written through setGifts.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

public class GiftsMine {
	private List<Gift> gifts;

	public List<Gift> getGifs() {
		return gifts;
	}

	public void setGifts(List<Gift> gifs) {
		this.gifts = gifs;
	}

}
