/*
 * Holds the city home page data: plates, posters and a message flag, read through getters.
 */
package com.calrenix.ppwhere;

import com.calrenix.ppwhere.entity.Poster;
import com.calrenix.ppwhere.homepage.Plates;

import java.util.List;

/**
 * 城市首页(locationHome)
 */
public class LocationHome {
	private List<Plates> plates;
	private boolean hasMsg;
	private List<Poster> posters;

	public List<Plates> getPlates() {
		return plates;
	}

	public boolean isHasMsg() {
		return hasMsg;
	}

	public List<Poster> getPosters() {
		return posters;
	}

}
