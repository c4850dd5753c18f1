/*
 * Reads and writes the CooperationCity table through a per-thread DBManager taken from
 * GroundDBUtil. Each method opens the database, works on it and closes it before returning, so the
 * db field only holds the handle from the latest call. Rows map to CooperationCity by column
 * position when read and by column name when inserted.
 */
package com.calrenix.ppwhere.groundservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBHzCityHelper {

	private DBManager connection;
	private SQLiteDatabase db;

	public DBHzCityHelper(Context context) {
		connection = GroundDBUtil.getConnection(context);

	}

	/*
	 * 查询所有合作城市
	 */
	public List<CooperationCity> findAll() {
		db = connection.getReadableDatabase();
		Cursor cursor = db.query("CooperationCity", null, null, null, null,
				null, null);

		List<CooperationCity> users = new ArrayList<CooperationCity>();
		while (cursor.moveToNext()) {

			CooperationCity u = new CooperationCity();
			// With a null projection the columns come back in table order: 0 _id, 1 cityName, 2
			// serverHost, 3 pinyin, 4 city_id, 5 lng, 6 lat. Reordering the CREATE statement in
			// DBManager breaks these indexes.
			u.setCityId(cursor.getInt(4));
			u.setCityName(cursor.getString(1));
			u.setPinyin(cursor.getString(3));
			u.setServerHost(cursor.getString(2));
			u.setLat(cursor.getString(6));
			u.setLng(cursor.getString(5));

			users.add(u);

		}
		cursor.close();
		db.close();
		return users;
	}

	/*
	 * 删除所有已存入的合作城市
	 */
	public void delAllCity() {
		// A null where clause deletes every row; getReadableDatabase normally returns a writable
		// handle, which is why delete works here.
		db = connection.getReadableDatabase();
		db.delete("CooperationCity", null, null);
		db.close();
	}

	/**
	 * 按城市ID获取合作城市
	 * 
	 * @param cityId
	 * @return
	 */
	public CooperationCity findCityById(int cityId) {
		db = connection.getReadableDatabase();
		Cursor cursor = db.query("CooperationCity", null, "city_id=?",
				new String[] { cityId + "" }, null, null, null);
		// When no row matches, this returns a new empty CooperationCity rather than null; if
		// several rows share a city_id, the last row read wins.
		CooperationCity city = new CooperationCity();
		while (cursor.moveToNext()) {
			city.setCityId(cursor.getInt(4));
			city.setCityName(cursor.getString(1));
			city.setPinyin(cursor.getString(3));
			city.setServerHost(cursor.getString(2));
			city.setLat(cursor.getString(6));
			city.setLng(cursor.getString(5));
		}
		cursor.close();
		db.close();
		return city;

	}

	/*
	 * 存入合作城市
	 */
	public String AddCooperationCity(List<CooperationCity> users) {
		// Each row is inserted on its own, with no surrounding transaction. The list must be
		// non-null; an empty list just opens and closes the database. The method always returns
		// the same fixed string.
		db = connection.getWritableDatabase();
		for (int i = 0; i < users.size(); i++) {
			CooperationCity u = users.get(i);

			ContentValues values = new ContentValues();
			values.put("cityName", u.getCityName());
			values.put("pinyin", u.getPinyin());
			values.put("serverHost", u.getServerHost());
			values.put("city_id", u.getCityId());
			values.put("lng", u.getLng());
			values.put("lat", u.getLat());

			db.insert("CooperationCity", null, values);
		}
		db.close();
		return "成功";
	}

	/**
	 * Counts rows by stepping through a full query, so it returns 0 for an empty table and takes
	 * time in proportion to the row count.
	 */
	public int getCount() {
		db = connection.getReadableDatabase();
		int count = 0;
		Cursor cursor = db.query("CooperationCity", null, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			count++;
		}
		cursor.close();
		db.close();
		return count;
	}

}
