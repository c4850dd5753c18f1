/*
 * A screen for editing one text value. It shows the title and current value passed in the intent
 * and lets the user clear or change the value. On commit it returns the text as the "value" extra
 * with RESULT_OK. An empty value is refused with a toast when the "mandatory" extra is "true".
 */
package com.calrenix.common.activity;

import General.System.MyToast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.uibase.BaseActivity;

public class EditKeyValueField extends BaseActivity implements View.OnClickListener {
	private EditText oldValue;
	private Button commit;
	private ImageView olddel;

	private String title, value, mandatory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_edit_key_value);
		this.title = getIntent().getStringExtra("title");
		TextView tView = (TextView) findViewById(me.maxwin.R.id.title);
		tView.setText(title);
		this.value = getIntent().getStringExtra("value");
		oldValue = (EditText) findViewById(R.id.old_value);
		oldValue.setText(value);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		olddel = (ImageView) findViewById(R.id.old_del);
		olddel.setOnClickListener(this);
		findViewById(R.id.set_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.old_del) {
			oldValue.setText("");
		} else if (id == R.id.set_return) {
			finish();
		} else if (id == R.id.commit) {
			commit();
		}
	}

	/**
	 * 确认返回修改值
	 */
	private void commit() {
		String newValue = oldValue.getText().toString();
		// Read at commit time and only consulted when the text is empty, in which case the extra
		// must be present.
		this.mandatory = getIntent().getStringExtra("mandatory");
		if ("".equals(newValue) && mandatory.equals("true")) {
			MyToast.show(this, title + getString(R.string.no_null));
		} else {
			Intent intent = getIntent();
			// The launching intent is sent back, so its other extras return too and only "value"
			// is replaced.
			intent.putExtra("value", newValue);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
