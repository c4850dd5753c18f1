/*
 * A base adapter over a List<T>, where each item's id is its position. Subclasses supply getView
 * and onItemSelected. A null list passed at construction becomes an empty ArrayList; a list that
 * is passed is held by reference, not copied.
 */
package com.calrenix.uibase;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageListAdapter<T> extends BaseAdapter implements android.widget.AdapterView.OnItemSelectedListener {

	protected LayoutInflater inflater;
	public List<T> list;

	public ImageListAdapter(Context c) {
		init(c, null);
	}

	private void init(Context c, List<T> bl) {
		inflater = LayoutInflater.from(c);
		if(bl == null)
			list = new ArrayList<T>();
		else 
			list = bl;
	}
	public ImageListAdapter(Context c, List<T> bl) {
		init(c, bl);
	}

	public void setList(List<T> bl) {
		// Replaces the backing list and tells attached views to redraw.
		list = bl;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {		
	}

	enum ImageListCurAniStep {
		None,
		Del,
		Add,
		Move
	}
}
