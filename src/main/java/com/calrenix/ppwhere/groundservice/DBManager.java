/*
 * Opens the version-1 SQLite database named ground and creates the CooperationCity table the first
 * time it is used.
 */
package com.calrenix.ppwhere.groundservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper {
	public DBManager(Context context) {
		super(context, "ground", null, 1);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here fixes the positional indexes that DBHzCityHelper reads.
		String City = "create table if not exists "+"CooperationCity"
+"(_id integer primary key autoincrement,"
				+ "cityName varchar(10)," + "serverHost varchar(50),"
				+ "pinyin varchar(1)," + "city_id integer," + "lng varchar(10),"  + "lat varchar(10))";
		db.execSQL(City);


	}
	 /** 当软件版本更新时，更改表结构的sql语句写在这里*/  
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising the version passed to super makes this drop and recreate the table, discarding
		// every stored city.
		db.execSQL("DROP TABLE IF EXISTS CooperationCity");
		onCreate(db);
	}

}
