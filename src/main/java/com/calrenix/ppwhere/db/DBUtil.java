/*
 * Caches one SQLiteOpenHelper per thread for each of three databases: city/province, search
 * history and messages. A get call creates the helper on that thread's first use, and the matching
 * close call closes it and clears the slot so the next get builds a new one.
 */
package com.calrenix.ppwhere.db;

import android.content.Context;

/**
 * 操作数据库的工具类
 */
public class DBUtil {
	/**
	 * With ThreadLocal, two threads get two separate helpers for the same file. The Context from a
	 * thread's first call is the one kept; later calls on that thread ignore their context.
	 */
	private static ThreadLocal<DBManager> pool = new ThreadLocal<DBManager>();
	private static ThreadLocal<HostoryDBManger> pool1 = new ThreadLocal<HostoryDBManger>();
	private static ThreadLocal<MessageDBManger> pool2 = new ThreadLocal<MessageDBManger>();

		
	/**
	 * 客户的连接连接
	 * 
	 * @return
	 */
	public static DBManager getConnection(Context context){
		DBManager conn = pool.get();
		if(conn == null){
			conn = new DBManager(context);
			pool.set(conn);
		}
		return conn;
	}
	
	/**
	 * 关闭连接
	 */
	public static void close() throws Exception{
		DBManager conn = pool.get();
		if(conn != null){
			conn.close();
			pool.set(null);
		}
	}
	
	//历史记录
	public static HostoryDBManger getConnectionh(Context context){
		HostoryDBManger conn = pool1.get();
		if(conn == null){
			conn = new HostoryDBManger(context);
			pool1.set(conn);
		}
		return conn;
	}
	
	/**
	 * 关闭连接
	 */
	public static void closeh() throws Exception{
		HostoryDBManger conn = pool1.get();
		if(conn != null){
			conn.close();
			pool1.set(null);
		}
	}


	//消息接口
	public static MessageDBManger getMessageConnection(Context context){
		MessageDBManger conn = pool2.get();
		if(conn == null){
			conn = new MessageDBManger(context);
			pool2.set(conn);
		}
		return conn;
	}

	/**
	 * 关闭连接
	 */
	public static void closeM() throws Exception{
		MessageDBManger conn = pool2.get();
		if(conn != null){
			conn.close();
			pool2.set(null);
		}
	}
}
