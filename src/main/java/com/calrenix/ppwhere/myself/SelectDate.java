/*
 * A plain Activity, not BaseActivity, that shows the select_date layout and looks up its date
 * field.
 */
package com.calrenix.ppwhere.myself;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.calrenix.ppwhere.R;

/****
 * 选择日期
 */
public class SelectDate extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date);
		
		EditText date = (EditText)findViewById(R.id.date);
		
	}
}
