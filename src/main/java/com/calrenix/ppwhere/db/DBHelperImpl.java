/*
 * Package-private contract for city and province storage, implemented by DBHelper. Finders return
 * entities or lists, and the add, delete and update methods return a status string such as 成功 or
 * 失败.
 */
package com.calrenix.ppwhere.db;

import com.calrenix.ppwhere.entity.CityData;
import com.calrenix.ppwhere.entity.ProvinceData;

import java.util.List;

interface DBHelperImpl {
	List<CityData> findAllCity();
	CityData findCity(String cityname);
	ProvinceData findCityToProvince(String cityname);
	List<ProvinceData> findAllProvince();
	ProvinceData findProvinces(String provinces);
	List<CityData> findProvinceToCity(String provincename);	
	String AddCity(List<CityData> citylist);
	String DelCity(String cityname);
	String updateCity(List<CityData> citylist);
	String AddProvince(List<ProvinceData> provincelist);
	String DelProvince(String provinceName);	
	String updateProvince(List<ProvinceData> citylist);


}
