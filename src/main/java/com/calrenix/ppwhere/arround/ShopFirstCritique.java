/*
 * Lets the user write a text review with optional photos and post it through
 * PPWhereServer.publishComment. The activity's bitmap list is shared by reference with the grid
 * adapter and ends with the add-photo bitmap, so real photos sit at indices 0 to size-2. Tapping
 * the last grid cell opens PopMenu, and onActivityResult inserts the bitmap returned by
 * GetPhotoUtils just before that last entry. Committing sends the text, the photos and a
 * signature, and closes the screen once the server reports success.
 */
package com.calrenix.ppwhere.arround;

import General.System.MyToast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.GetPhotoUtils;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.ppwhere.view.PopMenu;
import com.calrenix.uibase.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShopFirstCritique extends BaseActivity{
	private EditText content;
	private Button commit;
	private GridView gv;
	private Myadapter adapter;
	private List<Bitmap> list;
	private Bitmap bitmap;
	private TextView titlearround;
	/**
	 * Sent unchanged as the tag parameter and also used as the third value in the signature.
	 */
	private String tag = "0";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_first_assess);
		titlearround = (TextView) findViewById(R.id.title_arround);
		titlearround.setText(getString(R.string.assess_list));
		findViewById(R.id.comeback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content  = (EditText) findViewById(R.id.assess_content);
		commit = (Button) findViewById(R.id.bt_setting);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RequestParams params = new RequestParams();
				// Only an exactly empty string is rejected; text made only of spaces passes and is
				// posted.
				if (content.getText().toString().equals("")) {
					MyToast.show(ShopFirstCritique.this, R.string.please_say_something);
					return;
				}
				// sellerId is read from the shared MyApp.sessionMap, the same key ShopJianje
				// writes when its recommend button is tapped; the cast expects a String to be
				// stored there.
				params.put("sellerId", (String) MyApp.sessionMap.get("sellerId"));
				params.put("content", content.getText().toString());
				// the last item is the "add photo" placeholder and is not uploaded
				for (int i = 0; i < list.size()-1; i++) {
					params.put("uploadFile"+i, Utils.bitmap2IS(list.get(i)));
				}
				params.put("tag", tag);
				// The signature covers sellerId, content and tag in that order; the photos are not
				// part of it.
				params.put("sign", Utils.getSign(new String[]{(String)MyApp.sessionMap.get("sellerId"), content.getText().toString(), tag}));
				PPWhereServer.publishComment(params, new CommonDialogResponsHandle<ServerBaseResult<String>>(ShopFirstCritique.this){

					@Override
					public void onRequestSuccess(ServerBaseResult<String> result) {
						MyToast.show(ShopFirstCritique.this, R.string.evaluate_succeed);
						ShopFirstCritique.this.finish();
					}
				});
			}
		});
		list = new ArrayList<Bitmap>();
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_photo);
		list.add(bitmap);
		gv = (GridView) findViewById(R.id.show_photo);
		adapter = new Myadapter(this, list);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {			
			// Only the final cell, the add-photo bitmap, reacts to taps; taps on real photos do
			// nothing.
			if (arg2 == list.size()-1) {
				PopMenu.showPopMenu(ShopFirstCritique.this, gv);
			}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bm = GetPhotoUtils.onActivityResult(this, requestCode, resultCode, data);
		if (bm != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// keep the "add photo" placeholder at the end of the list
			list.remove(list.size()-1);
			list.add(bm);
			list.add(bitmap);
			// setdata hands over the same list object the adapter already holds, so
			// notifyDataSetChanged is what makes the grid redraw.
			adapter.setdata(list);
			adapter.notifyDataSetChanged();
			System.out.println("布局更新了");
		}

	}
	
	/**
	 * Adapter over a bitmap list that shows one ImageView per cell and reuses cells through
	 * ViewHolder tags.
	 */
	class Myadapter extends BaseAdapter {
		private Context context;
		private List<Bitmap> list;
		public Myadapter(Context context, List<Bitmap> list) {
			this.context = context;
			this.list = list;
		}
		public void setdata(List<Bitmap> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			// A reused convertView already carries its ViewHolder in its tag, so inflation and
			// view lookup happen only for new cells.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView =  View.inflate(context, R.layout.shop_first_assess_grid_item, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.assess_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iv.setImageBitmap(list.get(position));
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv;
		}
	}
}
