/*
 * Shows a grid of certification photos, filled with six decoded copies of the ic_launcher
 * drawable, and opens ShowPhoto when any cell is tapped.
 */
package com.calrenix.ppwhere.arround;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class Authentication extends Activity {
	private GridView rzPhoto;
	private TextView titleArround;
	private List<Bitmap> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_rzinfo);
		// Views must be looked up before setData and the title text use them.
		setView();
		setData();
		titleArround.setText("认证信息");
		setListence();
	}

	private void setListence() {
		rzPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The intent carries no extras, so ShowPhoto is not told which cell was tapped.
				Intent intent=new Intent(Authentication.this,ShowPhoto.class);
				startActivity(intent);
			}
		});
	}

	private void setView() {
		titleArround = (TextView) findViewById(R.id.title_arround);
		rzPhoto = (GridView) findViewById(R.id.rz_gv);
	}

	private void setData() {
		list = new ArrayList<Bitmap>();
		// Decodes the same resource six times, producing six separate bitmaps.
		for (int i = 0; i < 6; i++) {
			list.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
		}
		rzPhoto.setAdapter(new ImageGridAdapter(this, list, false));
	}
}
