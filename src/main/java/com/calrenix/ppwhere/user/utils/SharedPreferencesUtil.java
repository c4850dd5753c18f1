/*
 * Static wrappers over two private preference files. "SharedPreferences" holds the location, two
 * integer flags and Gson JSON of objects, and "searchhostory" holds free string pairs. Every write
 * opens an editor and commits synchronously, ignoring the returned success flag. Every read
 * supplies a default, so a missing key never throws.
 */
package com.calrenix.ppwhere.user.utils;

import General.System.MyTextUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.homepage.HomePageEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesUtil {
	public static void savelocaltion(Context context,String lat,String lng) {
		SharedPreferences s = context.getSharedPreferences("SharedPreferences", 0);
		Editor editor = s.edit();
		editor.putString("lat", lat);
		editor.putString("lng", lng);
		editor.commit();
	}

	/**
	 * Both values come back as strings, with "0" for any that was never saved, so callers must
	 * parse them.
	 */
	public static Map<String, String> getlocaltion(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences s = context.getSharedPreferences("SharedPreferences", 0);
		map.put("lat", s.getString("lat", "0"));
		map.put("lng", s.getString("lng", "0"));
		return map;
	}
	
	/**
	 * Returns 0 until saveFlag has stored a value; getFlagCoCity works the same way on its own
	 * key.
	 */
	public static int getFlag(Context context) {
		SharedPreferences s = context.getSharedPreferences("SharedPreferences", 0);
		int flag = s.getInt("flag", 0);
		return flag;
	}
	public static void saveFlag(Context context, int flag ) {
		SharedPreferences s = context.getSharedPreferences("SharedPreferences", 0);
		Editor editor = s.edit();
		editor.putInt("flag", flag);
		editor.commit();
	}
	
	public static int getFlagCoCity(Context context) {
		SharedPreferences s = context.getSharedPreferences("SharedPreferences", 0);
		int flag = s.getInt("flagCoCity", 0);
		return flag;
	}
	public static void saveFlagCoCity(Context context, int flag ) {
		SharedPreferences s = context.getSharedPreferences("SharedPreferences", 0);
		Editor editor = s.edit();
		editor.putInt("flagCoCity", flag);
		editor.commit();
	}
	
	/**
	 * Uses a separate file, so keys here never collide with those in the main file. get returns ""
	 * for an unknown key.
	 */
	public static void sava(Context context,String key, String value) {
		SharedPreferences s = context.getSharedPreferences("searchhostory", 0);
		Editor editor = s.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String get(Context context, String key) {
		SharedPreferences s = context.getSharedPreferences("searchhostory", 0);
		String vlaue = s.getString(key, "");
		return vlaue;
	}
	
	public static void savaObject(Context context,CooperationCity obj) {
		SharedPreferences s = context.getSharedPreferences("SharedPreferences", 0);
		Editor editor = s.edit();
		Gson gson = new Gson();
		String json = gson.toJson(obj);
		editor.putString("CooperationCity", json);
		editor.commit();
	}

	public static CooperationCity getObject(Context context) {
		SharedPreferences s = context.getSharedPreferences("SharedPreferences", 0);
		String vlaue = s.getString("CooperationCity", "");
		// An absent entry reads as the empty string and maps to null rather than to an empty city.
		if (MyTextUtils.isEmpty(vlaue)) {
			return null;
		} else {
			Type type = new TypeToken<CooperationCity>() {
			}.getType();
			Gson gson = new Gson();
			CooperationCity cooperationCity = gson.fromJson(vlaue, type);
			return cooperationCity;
		}

	}
	
	/**
	 * Writes into the same file as lat, lng, flag and CooperationCity, so passing one of those
	 * keys overwrites that entry. A null obj is stored as the JSON text null.
	 */
	public static void savaObject(Context context,Object obj,String key) {
		SharedPreferences s = context.getSharedPreferences("SharedPreferences", 0);
		Editor editor = s.edit();
		Gson gson = new Gson();
		String json = gson.toJson(obj);
		editor.putString(key, json);
		editor.commit();
	}

	// Deserializes the stored JSON as a HomePageEntity, the one object kept through savaObject(obj, key)
	public static Object getObject(Context context,String key) {
		SharedPreferences s = context.getSharedPreferences("SharedPreferences", 0);
		String vlaue = s.getString(key, "");
		if (MyTextUtils.isEmpty(vlaue)) {
			return null;
		} else {
			Type type = new TypeToken<HomePageEntity>() {
			}.getType();
			Gson gson = new Gson();
			// Text that is not valid JSON makes Gson throw a JsonSyntaxException instead of
			// returning null.
			Object obj = gson.fromJson(vlaue, type);
			return obj;
		}

	}
}
