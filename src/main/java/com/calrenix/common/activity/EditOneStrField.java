/*
 * Runs the same edit-and-return flow as the key-value screen, with a character limit taken from
 * the "limit" extra (30 by default). A watcher updates a counter line with the typed and remaining
 * characters. It also cuts any text over the limit back to it, keeping the cursor inside the text.
 * Commit returns the text as "value" with RESULT_OK, or shows a toast when the text is empty and
 * "mandatory" is "true".
 */
package com.calrenix.common.activity;

import General.System.MyToast;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.uibase.BaseActivity;

/**
 * 条目字段类型是单行字符串的时候，传递title, 原始值value,判定是否必填mandatory
 */
public class EditOneStrField extends BaseActivity implements View.OnClickListener {
	private EditText oldValue;
	private Button commit;
	private ImageView olddel;
	private TextView mTextView;

	private String title, value, mandatory; // mandatory =true 必填，否则选填

	private String newValue;
	private int limit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_edit);
		this.title = getIntent().getStringExtra("title");
		TextView titleview = (TextView) findViewById(me.maxwin.R.id.title);
		titleview.setText(title);
		this.value = getIntent().getStringExtra("value");
		oldValue = (EditText) findViewById(R.id.old_value);
		oldValue.setText(value);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		mTextView = (TextView) findViewById(R.id.mtextview);
		olddel = (ImageView) findViewById(R.id.old_del);
		olddel.setOnClickListener(this);
		// The initial setText above runs before the watcher is added, so the counter stays blank
		// until the first edit.
		limit = getIntent().getIntExtra("limit", 30);
		findViewById(R.id.set_return).setOnClickListener(this);
		oldValue.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				Editable editable = oldValue.getText();
				int len = editable.length();
				// Remaining is limit - len; for example, 12 typed characters with limit 30 shows
				// 18 left.
				mTextView.setText(new StringBuilder(getString(R.string.you_input)).append(len).append(getString(R.string.gezifu)).append(",").append(getString(R.string.hai_ky_input)).append(limit - len)
						.append(getString(R.string.gezifu)).append("。").toString());
				if (len > limit) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, limit);
					// This setText re-enters afterTextChanged; the text is now exactly limit long,
					// so the nested call only refreshes the counter to 0 left and does not cut
					// again. For example, pasting up to 34 characters with limit 30 keeps the
					// first 30 and moves a cursor at 34 back to 30.
					oldValue.setText(newStr);
					editable = oldValue.getText();
					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}
		});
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
		newValue = oldValue.getText().toString();
		this.mandatory = getIntent().getStringExtra("mandatory");
		if ("".equals(newValue) && mandatory.equals("true")) {
			MyToast.show(this, title + getString(R.string.no_null));
		} else {
			Intent intent = getIntent();
			// The incoming intent is returned with only "value" replaced, so its other extras go
			// back unchanged.
			intent.putExtra("value", newValue);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
