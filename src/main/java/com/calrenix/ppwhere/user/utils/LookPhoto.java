package com.calrenix.ppwhere.user.utils;

import android.os.Bundle;

import com.calrenix.ppwhere.MyApp;

import java.util.ArrayList;

/**
 * Shows the user's avatar full size: PhotoActivity over the url list left in
 * MyApp.sessionMap "photo".
 */
public class LookPhoto extends PhotoActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putStringArrayListExtra("key_data", (ArrayList<String>) MyApp.sessionMap.get("photo"));
		super.onCreate(savedInstanceState);
	}
}
