/*
 * Home page layout data: a grid of Plates, held as a list of rows.
 */
package com.calrenix.ppwhere.homepage;

import java.util.List;

/**
 * 首页(getLocationHome): 每行是一组 Plates
 */
public class HomePageEntity {
	public List<List<Plates>> plates;
}
