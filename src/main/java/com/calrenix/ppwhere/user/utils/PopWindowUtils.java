/*
 * Inflates a layout holding a ListView with id lv_pop_list, binds the caller's adapter and click
 * listener, and shows it in a focusable PopupWindow dropped below an anchor view. The variants
 * differ only in window width and height, drop-down offsets, list background and the drawables
 * passed to DrawableUtils. Each one stores the window as the ListView's tag so an item click
 * handler can reach it, and also returns the window to the caller.
 */
package com.calrenix.ppwhere.user.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrenix.ppwhere.R;

public class PopWindowUtils {

	/**
	 * The height assumes each row is as tall as the anchor: a 48-pixel anchor with cnt 4 gives a
	 * 192-pixel window. An anchor not yet laid out gives a height of 0. Here xoff shifts the
	 * window sideways.
	 */
	public static PopupWindow showListPopWindow(Context context, int resId, View anchor, OnItemClickListener clickListener,
			BaseAdapter adapter, int cnt, int xoff) {
		View vMenu = LayoutInflater.from(context).inflate(resId, null);
		ListView listView = (ListView) vMenu.findViewById(R.id.lv_pop_list);

		listView.setOnItemClickListener(clickListener);
		listView.setAdapter(adapter);
		PopupWindow popupWindow = new PopupWindow(vMenu, LayoutParams.MATCH_PARENT, anchor.getHeight() * cnt, true);

		popupWindow.setBackgroundDrawable(DrawableUtils.getPopUpListDrawable(context, R.drawable.bg_white_round, R.drawable.bg_white_top_open));
		listView.setTag(popupWindow);
		popupWindow.showAsDropDown(anchor, xoff, 0);
		popupWindow.update();
		return popupWindow;
	}
	/**
	 * The window is twice the anchor's width, and unlike the first variant, xoff is used as the
	 * vertical offset.
	 */
	public static PopupWindow showListPopWindow1(Context context, int resId, View anchor, OnItemClickListener clickListener,
			BaseAdapter adapter, int cnt, int xoff) {
		View vMenu = LayoutInflater.from(context).inflate(resId, null);
		ListView listView = (ListView) vMenu.findViewById(R.id.lv_pop_list);

		listView.setOnItemClickListener(clickListener);
		listView.setAdapter(adapter);
		PopupWindow popupWindow = new PopupWindow(vMenu, anchor.getWidth()*2, anchor.getHeight() * cnt, true);

		popupWindow.setBackgroundDrawable(DrawableUtils.getPopUpListDrawable(context, R.drawable.bg_white_round, R.drawable.bg_white_top_open));
		listView.setTag(popupWindow);
		popupWindow.showAsDropDown(anchor, 0, xoff);
		popupWindow.update();
		return popupWindow;
	}
	/**
	 * cnt is ignored here. The height wraps the content, the window is shifted 20 pixels left, and
	 * xoff again serves as the vertical offset.
	 */
	public static PopupWindow showListPopWindow2(Context context, int resId, View anchor, OnItemClickListener clickListener,
			BaseAdapter adapter, int cnt, int xoff) {
		View vMenu = LayoutInflater.from(context).inflate(resId, null);
		ListView listView = (ListView) vMenu.findViewById(R.id.lv_pop_list);

		listView.setOnItemClickListener(clickListener);
		listView.setAdapter(adapter);
		PopupWindow popupWindow = new PopupWindow(vMenu, anchor.getWidth()*2, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setBackgroundDrawable(DrawableUtils.getPopUpListDrawable(context,R.drawable.select,R.drawable.select));
		listView.setTag(popupWindow);
		popupWindow.showAsDropDown(anchor, -20, xoff);
		popupWindow.update();
		return popupWindow;
	}
	public static PopupWindow showListPopWindow3(Context context, int resId, View anchor, OnItemClickListener clickListener,
			BaseAdapter adapter, int cnt, int xoff) {
		View vMenu = LayoutInflater.from(context).inflate(resId, null);
		ListView listView = (ListView) vMenu.findViewById(R.id.lv_pop_list);

		listView.setOnItemClickListener(clickListener);
		// fully transparent white
		listView.setBackgroundColor(0x00FFFFFF);
		listView.setAdapter(adapter);
		// The window is full width like the first variant, but the list is transparent so the
		// window's background drawable shows through, and xoff moves the window down.
		PopupWindow popupWindow = new PopupWindow(vMenu,  LayoutParams.MATCH_PARENT,anchor.getHeight() * cnt, true);

		popupWindow.setBackgroundDrawable(DrawableUtils.getPopUpListDrawable(context, R.drawable.bg_white_top_open, R.drawable.bg_white_top_open));
		listView.setTag(popupWindow);
		popupWindow.showAsDropDown(anchor, 0, xoff);
		popupWindow.update();
		return popupWindow;
	}
	public static PopupWindow showListPopWindow4(Context context, int resId, View anchor, OnItemClickListener clickListener,
			BaseAdapter adapter, int cnt, int xoff) {
		View vMenu = LayoutInflater.from(context).inflate(resId, null);
		ListView listView = (ListView) vMenu.findViewById(R.id.lv_pop_list);

		listView.setOnItemClickListener(clickListener);
		// fully transparent white
		listView.setBackgroundColor(0x00FFFFFF);
		listView.setAdapter(adapter);
		// The height allows one row more than cnt: a 48-pixel anchor with cnt 3 gives 4 × 48 = 192
		// pixels, at twice the anchor's width.
		PopupWindow popupWindow = new PopupWindow(vMenu,  anchor.getWidth()*2,anchor.getHeight() * (cnt+1), true);

		popupWindow.setBackgroundDrawable(DrawableUtils.getPopUpListDrawable(context, R.drawable.bg_white_top_open, R.drawable.bg_white_top_open));
		listView.setTag(popupWindow);
		popupWindow.showAsDropDown(anchor, 0, xoff);
		popupWindow.update();
		return popupWindow;
	}
}
