/*
 * Reads and writes the city and province tables created by DBManager, using plain SQLiteDatabase
 * calls. The constructor takes the per-thread DBManager from DBUtil. Only findAllCity, AddCity and
 * AddProvince touch the database, and each opens a database into the db field, does its work and
 * closes it before returning.
 */
package com.calrenix.ppwhere.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenix.ppwhere.entity.CityData;
import com.calrenix.ppwhere.entity.ProvinceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数据库的工具类
 */
public class DBHelper  implements DBHelperImpl{
	/**
	 * Reassigned by each working method, so it holds whichever database was opened last.
	 */
	private DBManager connection;
	private SQLiteDatabase db;
	
	public DBHelper(Context context){
		connection = DBUtil.getConnection(context);
		}

	@Override
	public List<CityData> findAllCity() {
		db = connection.getReadableDatabase();
		// A null column list selects all columns in table order: _id(0), code(1), name(2),
		// pinyin(3), province_id(4), city_id(5). The numeric getters below rely on that order.
		Cursor cursor = db.query("city",null,null,null,null,null,null);//select
		List<CityData> citylist = new ArrayList<CityData>();
		while(cursor.moveToNext()){
			CityData cd = new CityData();
			cd.setCityId(cursor.getString(5));
			cd.setCode(String.valueOf(cursor.getString(1)));
			cd.setName(cursor.getString(2));
			cd.setPinyin(cursor.getString(3));
			// province_id is read as an int and turned back into a string, so a stored 12 becomes
			// "12".
			cd.setProvinceId(String.valueOf(cursor.getInt(4)));
			citylist.add(cd);
		}
		cursor.close();
		db.close();
		
		return citylist;
	}

	@Override
	public CityData findCity(String cityname) {
		return null;
	}

	@Override
	public ProvinceData findCityToProvince(String cityname) {
		return null;
	}

	@Override
	public List<ProvinceData> findAllProvince() {
		
		return null;
	}

	@Override
	public ProvinceData findProvinces(String provinces) {
		return null;
	}

	@Override
	public List<CityData> findProvinceToCity(String provincename) {
		
		return null;
	}

	@Override
	public String AddCity(List<CityData> citylist) {
		db = connection.getWritableDatabase();
		String result = "成功";
		// All inserts run in one transaction. If any call throws, setTransactionSuccessful is
		// skipped, endTransaction rolls back every row, and the method returns 失败. db.insert
		// reports a failed row by returning -1 rather than throwing, so such a row does not roll
		// anything back.
		db.beginTransaction();
		try {
		for (int i = 0; i < citylist.size(); i++) {
		CityData ct = citylist.get(i);
		ContentValues cv = new ContentValues();
		cv.put("code", ct.getCode());
		cv.put("name", ct.getName());
		cv.put("pinyin",ct.getPinyin());
		cv.put("province_id", ct.getProvinceId());	
		cv.put("city_id", ct.getCityId());
		db.insert("city", null, cv);

		}
		db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = "失败";
		}
		db.endTransaction();
		db.close();
		return result;
	}

	@Override
	public String DelCity(String cityname) {
		return null;
	}

	@Override
	public String updateCity(List<CityData> citylist) {
		return null;
	}

	@Override
	public String AddProvince(List<ProvinceData> provincelist) {
		db = connection.getWritableDatabase();
		
		// No transaction is used here, so each row is committed as it is inserted. A non-numeric
		// code or province id makes Integer.valueOf throw NumberFormatException out of the method,
		// and the rows inserted before it stay in place.
		for (int i = 0; i < provincelist.size(); i++) {
			ProvinceData pd = provincelist.get(i);
			ContentValues cv = new ContentValues();
			cv.put("code", Integer.valueOf(pd.getCode()));
			cv.put("name", pd.getName());
			cv.put("province_id", Integer.valueOf(pd.getProvinceId()));
			db.insert("province", null, cv);
			}
			db.close();
			return "成功";
	}

	@Override
	public String DelProvince(String provinceName) {
		return null;
	}

	@Override
	public String updateProvince(List<ProvinceData> citylist) {
		return null;
	}

	
}
