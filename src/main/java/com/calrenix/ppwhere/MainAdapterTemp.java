/*
 * An ArrayAdapter of Plates that adds nothing beyond the base constructor.
 */
package com.calrenix.ppwhere;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calrenix.ppwhere.homepage.Plates;

public class MainAdapterTemp extends ArrayAdapter<Plates> {

	public MainAdapterTemp(Context context, int resource) {
		super(context, resource);
	}

}
