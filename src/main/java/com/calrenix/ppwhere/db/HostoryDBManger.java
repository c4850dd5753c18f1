/*
 * SQLiteOpenHelper for hostory.db at version 1, holding a single table of search keywords.
 */
package com.calrenix.ppwhere.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HostoryDBManger extends SQLiteOpenHelper {
	public HostoryDBManger(Context context) {
		super(context, "hostory.db", null, 1);
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// keyword is the primary key, so each keyword has at most one row. createtime receives a
		// millisecond time stamp.
		String hostory = 
		"create table if not exists hostory("+
				"keyword varchar(50) primary key," +
				"createtime varchar(13)"+
	");";
		db.execSQL(hostory);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
