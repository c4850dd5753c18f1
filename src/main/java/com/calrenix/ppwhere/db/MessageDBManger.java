/*
 * SQLiteOpenHelper for message.db at schema version 1. It owns the message table, with one row per
 * message keyed by messageId, and the messageLists table, with one row per message kind keyed by
 * kindId. onCreate builds both tables the first time the file is opened. createMessage repeats the
 * same DDL so that updataMessage can drop both tables and rebuild them empty on demand. onUpgrade
 * is empty, so raising the version leaves existing tables as they are.
 */
package com.calrenix.ppwhere.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDBManger extends SQLiteOpenHelper {

	/**
	 * These hold the DDL text only between assignment and execSQL in onCreate; nothing else reads
	 * them.
	 */
	private String message;
	private String messagelists;

	public MessageDBManger(Context context) {

		// A null factory means SQLite's default cursor factory is used.
		super(context, "message.db", null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce the varchar lengths, and "if not exists" lets this run against a
		// file that already has the table without failing.
		message = "create table if not exists "
				+ "message (messageId varchar(20) primary key,"
				+ "title varchar(20)," + "content varchar(50),"
				+ "video varchar(20)," + "viceType integer,"
				+ "duration integer," + "viceKindId varchar(20),"
				+ "image varchar(20)," + "sendTime integer,"
				+ "kindId varchar(20)," + "userId varchar(32))";
		messagelists = "create table if not exists "
				+ "messageLists (kindId varchar(20) primary key,"
				+ "sourceType integer," + "source varchar(20),"
				+ "unReadCount integer," + "logo varchar(20)," + "userId varchar(32))";
		db.execSQL(message);
		db.execSQL(messagelists);
	}
	
	/**
	 * Creates the same two tables on any open handle; IF NOT EXISTS makes it a no-op for a table
	 * that still exists.
	 */
	public void createMessage(SQLiteDatabase db){
		db.execSQL(("create table if not exists "
				+ "  message (messageId varchar(20) primary key,"
				+ "title varchar(20)," + "content varchar(20),"
				+ "video varchar(20)," + "viceType integer,"
				+ "duration integer," + "viceKindId varchar(20),"
				+ "image varchar(20)," + "sendTime integer,"
				+ "kindId varchar(20)," + "userId varchar(32))"));
		db.execSQL("create table if not exists "
				+ " messageLists (kindId varchar(20) primary key,"
				+ "sourceType integer," + "source varchar(20),"
				+ "unReadCount integer," + "logo varchar(20)," +  "userId varchar(32))");
	}
	
	/**
	 * Dropping before creating matters: if the create ran first it would find the old tables and
	 * keep their rows.
	 */
	public void updataMessage(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS message");
		db.execSQL("DROP TABLE IF EXISTS messageLists");
		this.createMessage(db);
	}

	/**
	 * Empty, so moving past version 1 changes no schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
