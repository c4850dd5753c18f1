/*
 * SQLiteOpenHelper for ppwhere.db at schema version 1. It defines the city and province tables,
 * plus one index on each, that DBHelper reads by column position.
 */
package com.calrenix.ppwhere.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB管理类，负责对数据库的创建和升级
 */
public class DBManager extends SQLiteOpenHelper{

	public DBManager(Context context) {
		super(context, "ppwhere.db", null, 1);
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		String city = 
		"create table if not exists city("+
		"_id integer primary key autoincrement,"+
		"code integer,"+
		"name varchar(10),"+
		"pinyin varchar(1),"+
		"province_id integer,"+
		"city_id integer"+
		");";
		
		String province = 
				"create table if not exists province("+
				"_id integer primary key autoincrement,"+
				"code integer,"+
				"name varchar(10),"+
				"province_id integer"+
				");";
		String cityindex =
				"create index cityidxid on city(province_id);";
		String provinceindex =
				"create index provinceidxid on province(_id)";
		
		db.execSQL(city);
		db.execSQL(province);
		db.execSQL(cityindex);
		db.execSQL(provinceindex);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping a table also drops its indexes, which lets onCreate recreate cityidxid and
		// provinceidxid afterwards. All stored cities and provinces are lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS city");
		db.execSQL("DROP TABLE IF EXISTS province");
		onCreate(db);
	}

}
