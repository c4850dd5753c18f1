/*
 * Keeps the recent-search list in hostory.db through the per-thread HostoryDBManger from DBUtil,
 * using plain SQLiteDatabase calls.
 */
package com.calrenix.ppwhere.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HostoryHelper  {
	private HostoryDBManger connection;
	private SQLiteDatabase db;

	public HostoryHelper(Context context){
		connection = DBUtil.getConnectionh(context);
		}

	/**
	 * Deletes any existing row for the keyword before inserting, because keyword is the primary
	 * key. The fresh createtime then moves that keyword to the front of findAll.
	 */
	public void addHostory(String info) {
		db = connection.getWritableDatabase();
		if(isHostory(info)){
			delHostory(info);
		}
		ContentValues cv = new ContentValues();
		cv.put("keyword", info);
		cv.put("createtime", System.currentTimeMillis());
		db.insert("hostory", null, cv);
	}

	public void delHostory(String info) {
		db = connection.getWritableDatabase();
		db.delete("hostory","keyword=?",new String[]{info});
	}
	
	public boolean isHostory(String info){
		db = connection.getReadableDatabase();
		Cursor c = db.query("hostory",null,"keyword=?", new String[]{info},null,null,null);//select
		try {
			// moveToFirst is true only when at least one row matched.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}
	
	public List<String> findAll(){
		List<String> list = new ArrayList<String>();
		db = connection.getReadableDatabase();
		// Newest first, and the loop stops at ten, so at most ten keywords come back. Column 0 is
		// keyword because of the table's column order.
		Cursor c = db.query("hostory",null,null,null,null,null," createtime desc");
		try {
			while(c.moveToNext()){
				list.add(c.getString(0));
				if(list.size()==10){
					break;
				}
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void delAll() {
		db = connection.getWritableDatabase();
		db.delete("hostory",null,null);
	}
}
