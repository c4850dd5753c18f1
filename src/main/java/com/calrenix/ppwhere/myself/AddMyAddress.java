/*
 * Builds a form screen for entering an address, with text fields for memo, city, address and tag,
 * each with an image button beside it. onCreate sets the layout, binds every view into fields,
 * then attaches click handlers, so the tag and city buttons open PopMenu pickers tied to the
 * matching text fields.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.view.PopMenu;
import com.calrenix.uibase.BaseActivity;

public class AddMyAddress extends BaseActivity {
	private EditText memo;
	private EditText selectcity;
	private EditText selectaddress;
	private EditText tag;
	private ImageView tagmore;
	private ImageView citymore;
	private ImageView memomore;
	private ImageView addressmore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_add_address);
		// setView must run before setlistener, because the listeners are attached to the image
		// fields that setView fills; in the reverse order those fields would still be null.
		setView();
		setlistener();

	}

	private void setlistener() {

		tagmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Seven fixed labels are passed to the menu on each click; the chosen one goes into
				// the tag field.
				String[] type = { "家庭", "公司", "同事", "亲戚", "朋友", "未定1", "未定2" };
				PopMenu.showPop(AddMyAddress.this,
						AddMyAddress.this.tag, type);
			}

		});

		citymore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The city text field itself is passed to PopMenu together with this activity;
				// nothing is read back from the call here.
				PopMenu.showPopCity(AddMyAddress.this,
						selectcity);
			}

		});

	}

	private void setView() {
		memo = (EditText) findViewById(R.id.memo);
		selectcity = (EditText) findViewById(R.id.select_city);
		selectaddress = (EditText) findViewById(R.id.select_address);
		tag = (EditText) findViewById(R.id.tag);
		tagmore = (ImageView) findViewById(R.id.tag_more);
		citymore = (ImageView) findViewById(R.id.city_more);
		memomore = (ImageView) findViewById(R.id.memo_more);
		addressmore = (ImageView) findViewById(R.id.address_more);
	}

}
