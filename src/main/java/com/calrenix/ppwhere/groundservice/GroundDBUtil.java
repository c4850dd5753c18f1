/*
 * Keeps one DBManager per thread; getConnection creates it on a thread's first call, and close
 * closes it and clears it.
 */
package com.calrenix.ppwhere.groundservice;

import android.content.Context;

/**
 * @Description 管理数据库连接
 */
public class GroundDBUtil {
	
	private static ThreadLocal<DBManager> pool = new ThreadLocal<DBManager>();
	
	
	public static DBManager getConnection(Context context){
		// Later calls on the same thread return the stored instance and ignore the context passed
		// in.
		DBManager conn = pool.get();
		if(conn == null){
			conn = new DBManager(context);
			pool.set(conn);
		}
		return conn;
	}
	
	public static void close() throws Exception {
		DBManager conn = pool.get();
		if (conn != null) {
			conn.close();
			pool.set(null);
		}
	}

}
