/*
 * Pairs a title View with a layout View plus an int selection value; the no-argument constructor
 * leaves both views null and select at zero.
 */
package com.calrenix.ppwhere.entity;

import android.view.View;

public class ViewBean {

	private View viewTitle;
	private View viewLayout;
	private int select;

	public ViewBean() {
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	/**
	 * Sets only the two views; select keeps its default of zero.
	 */
	public ViewBean(View viewTitle, View viewLayout) {
		this.viewTitle = viewTitle;
		this.viewLayout = viewLayout;
	}

	public View getViewTitle() {
		return this.viewTitle;
	}

	public void setViewTitle(View view) {
		this.viewTitle = view;
	}

	public View getViewLayout() {
		return this.viewLayout;
	}

	public void setViewLayout(View view) {
		this.viewLayout = view;
	}
}
