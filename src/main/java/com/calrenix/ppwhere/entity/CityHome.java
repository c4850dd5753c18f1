/*
 * Wraps a list of Data items, read and written through getDatas and setDatas.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

public class CityHome {

	private List<Data> data;


	public List<Data> getDatas() {
		return data;
	}

	public void setDatas(List<Data> datas) {
		this.data = datas;
	}

}
