/*
 * Process-wide database helper for lailai.db at version 2, built on the General.DB base class DB.
 * getTable lists the service classes whose table descriptions DB works with. getInstance is
 * synchronized and reuses its single instance unless none exists yet or the inherited static
 * mContext is null; in that case it stores the given Context and builds a new helper.
 * MessageService and MessageListService both get their database through it.
 */
package com.calrenix.ppwhere.db;

import General.DB.DB;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public class NewDBManage extends DB {
	/**
	 * Volatile, so a reference written inside the synchronized getInstance is visible to every
	 * thread that reads it.
	 */
	private static volatile NewDBManage instance = null;

	private static String DBNAME = "lailai.db";
	private static int VERSION = 2;

	public static synchronized NewDBManage getInstance(Context mConetxt) {
		// mContext is static state inherited from DB; when it is null a new helper replaces the
		// cached one even if an instance exists.
		if (instance == null || mContext == null) {
			mContext = mConetxt;
			instance = new NewDBManage(mConetxt);
		}
		return instance;
	}

	/**
	 * Service classes handed to DB through getTable, in the order listed.
	 */
	private static final ArrayList<Class> TABLE = new ArrayList<Class>(
			Arrays.asList(CityService.class, MessageService.class,
					HostoryService.class));

	/**
	 * Passes the fixed name and version with a null cursor factory.
	 */
	public NewDBManage(Context mContext) {
		super(mContext, DBNAME, null, VERSION);
	}

	@Override
	public ArrayList<Class> getTable() {
		return TABLE;
	}
}
