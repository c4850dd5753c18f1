/*
 * Runs the registration screen, where a mobile number, SMS code, password and agreement checkbox
 * are collected and sent to PPWhereServer.regist. Requesting a code needs an 11-character mobile
 * and, on success, starts the same handler-driven 60-second countdown as the login screen. The
 * register button runs checkRegist, which shows a dialog for the first failed rule; on success
 * regist() trims the inputs, hashes the password with Utils.GetMd5Code and sends them. Tapping the
 * rule text opens the Help page for result, and its "isread" extra sets the agreement checkbox.
 */
package com.calrenix.ppwhere.user.activity;

import General.System.MyToast;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.dialog.Dialog;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.CanCommitUtil;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.uibase.BaseActivity;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	TextView mErrInfoView;
	EditText mMobileEditView;
	EditText mPasswordEditView;
	private ImageView mobile_del;
	private ImageView password_del;
	EditText mCodeEditView;
	/**
	 * Seconds left in the resend countdown; set to 60 on each successful code request.
	 */
	private int time = 60;
	private CheckBox isRead;
	private static final int ISREAD = 1;
	Handler handler = new Handler();

	/**
	 * Posted every 1000 ms: it lowers time and updates the label, and once time reaches 0 it
	 * restores the clickable red get-code button and stops rescheduling.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			time--;
			if (time == 0) {
				handler.removeCallbacks(runnable);
				get_code.setClickable(true);
				get_code.setBackgroundResource(R.drawable.captcha_false);
				get_code.setTextColor(getResources().getColor(R.color.ppw_red));

				get_code.setText(getString(R.string.regist_get_code));
			} else {

				get_code.setText(getString(R.string.again_send) + "(" + time
						+ ")");
				handler.postDelayed(this, 1000);
			}
		}
	};

	private ImageView code_del;

	private Button get_code;

	private Button bt_regist;

	private TextView useruletext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		get_code = (Button) findViewById(R.id.get_code);
		mMobileEditView = (EditText) findViewById(R.id.input_mobile);
		// The field is empty at this point, so the get-code button starts with the content_frame
		// look.
		if (mMobileEditView.getText().toString().equals("")) {
			get_code.setBackground(getResources().getDrawable(
					R.drawable.content_frame));
			get_code.setTextColor(Color.parseColor("#ff6333"));
		}
		mMobileEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Switches to the active background only when the trimmed text is exactly 11
				// characters, which mirrors checkMobile's length rule; the button itself is never
				// disabled here.
				if (mMobileEditView.getText().toString().trim().length() == 11) {
					get_code.setBackground(getResources().getDrawable(
							R.drawable.captcha_false));
				} else {
					get_code.setBackground(getResources().getDrawable(
							R.drawable.content_frame));
					get_code.setTextColor(Color.parseColor("#ff6333"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mCodeEditView = (EditText) findViewById(R.id.input_code);
		mPasswordEditView = (EditText) findViewById(R.id.input_password);
		useruletext = (TextView) findViewById(R.id.use_rule_text);
		isRead = (CheckBox) findViewById(R.id.use_rule);
		/**
		 * 加下划线
		 */
		useruletext.getPaint()
				.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		useruletext.getPaint().setAntiAlias(true);
		/**
		 * 讲checkbox设置点击是是否同意规则
		 */
		isRead = (CheckBox) findViewById(R.id.user_rule);
		isRead.setChecked(true);
		useruletext.setOnClickListener(this);
		isRead.setOnClickListener(this);
		bt_regist = (Button) findViewById(R.id.regist);
		bt_regist.setBackgroundResource(R.drawable.commit_false);
		// Starts disabled; CanCommitUtil is given this button with both drawables, the three input
		// fields and their delete icons.
		bt_regist.setEnabled(false);

		mobile_del = (ImageView) findViewById(R.id.mobile_del);
		
		password_del = (ImageView) findViewById(R.id.password_del);
		
		code_del = (ImageView) findViewById(R.id.code_del);

		new CanCommitUtil(mMobileEditView, mPasswordEditView, mCodeEditView,
				bt_regist, R.drawable.commit_true, R.drawable.commit_false,
				mobile_del, password_del, code_del).canCommitOther();

		this.findViewById(R.id.get_code).setOnClickListener(
				new View.OnClickListener() {
					/***
					 * Methods onClick 点击获取验证码
					 * 
					 * @see android.view.View.OnClickListener#onClick(android.view.View)
					 */
					@Override
					public void onClick(View view) {

						// Only a mobile that passes checkMobile is sent; "0" is passed to getCode
						// unchanged.
						if (checkMobile()) {

							PPWhereServer
									.getCode(mMobileEditView.getText()
											.toString(),
											"0",
											new CommonDialogResponsHandle<ServerBaseResult<String>>(
													RegistActivity.this) {

												@Override
												public void onRequestSuccess(
														ServerBaseResult<String> result) {

													if (result.isSuccess()) {
														// On success the countdown resets to 60, the button
														// is greyed and made unclickable, and the first tick
														// is posted one second later.
														time = 60;
														get_code.setBackgroundResource(R.drawable.captcha_f);
														get_code.setTextColor(getResources()
																.getColor(
																		R.color.white));
														get_code.setClickable(false);

														handler.postDelayed(
																runnable, 1000);
														get_code.setText(getString(R.string.again_send)
																+ "(" + 60 + ")");

														MyToast.show(RegistActivity.this, R.string.regist_get_code_success);
													} else {
														MyToast.show(RegistActivity.this, result.getError());
													}
												}
											});
						}
					}
				});

		bt_regist.setOnClickListener(new View.OnClickListener() {
			/***
			 * Methods onClick 验证注册是否合理，通过后提交注册。
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View view) {
				// regist() runs only after every checkRegist rule passes.
				if (checkRegist()) {
					regist();
				}

			}
		});

		this.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					/***
					 * Methods onClick 点击返回
					 * 
					 * @see android.view.View.OnClickListener#onClick(android.view.View)
					 */
					@Override
					public void onClick(View view) {
						finish();
					}
				});

	}

	/***
	 * Methods regist 这里是验证注册是否成功，以及混淆密码
	 */
	public void regist() {
		// The mobile and code are trimmed before sending, and the password is trimmed and then
		// passed through Utils.GetMd5Code, so the server never receives the typed text. The screen
		// closes only when the server reports success.
		String mobile = mMobileEditView.getText().toString().trim();
		String code = mCodeEditView.getText().toString().trim();
		String password = Utils.GetMd5Code(mPasswordEditView.getText()
				.toString().trim());

		PPWhereServer.regist(
				mobile,
				code,
				password,
				new CommonDialogResponsHandle<ServerBaseResult<String>>(this) {
					@Override
					public void onRequestSuccess(ServerBaseResult<String> result) {
						if (result.isSuccess()) {
							Dialog.showDialog(RegistActivity.this,
									getString(R.string.regist_regist_success));
							finish();
						} else {
							Dialog.showDialog(RegistActivity.this, result.getError());
						}
					}
				});

	}

	/**
	 * Methods checkRegist 注册验证
	 * 
	 * @return boolean true：注册手机号，验证码密码不为空，密码位数，反馈是否同意协议。都符合 false：任意一项不符合
	 */

	public boolean checkRegist() {
		boolean checkRegist = false;

		// Rules are checked in a fixed order and only the first failure shows a dialog. A password
		// of "  abc  " trims to 3 and gives the under-six message, while a 21-character password
		// gives the over-twenty message, because that limit counts untrimmed length.
		if (checkMobile()) {
			if (mCodeEditView.getText().toString().equals("")) {
				Dialog.showDialog(this, getString(R.string.regist_code_is_not_null));
			} else if (mPasswordEditView.getText().toString().equals("")) {
				Dialog.showDialog(this, getString(R.string.password_no_null));
			} else if (mPasswordEditView.getText().toString().trim().length() < 6) {
				Dialog.showDialog(this, getString(R.string.password_nounder_six));
			} else if (mPasswordEditView.getText().length() > 20) {
				Dialog.showDialog(this, getString(R.string.passwor_than_twenty));
			} else if (!isRead.isChecked()) {
				Dialog.showDialog(this, 
						getString(R.string.please_read_register_deal));
				
			} else {
				checkRegist = true;
			}

		}
		return checkRegist;

	}

	/***
	 * Methods checkMobile 验证手机是否合理
	 * 
	 * @return boolean true：手机号不为空，电话为11位 false：为空或者不够11位
	 */
	private boolean checkMobile() {
		boolean checkMobile = false;
		// Only emptiness and an untrimmed length of exactly 11 are checked, with no regex:
		// "1381234567" (10 characters) shows the eleven-digit message.
		if (mMobileEditView.getText().toString().equals("")) {
			Dialog.showDialog(this, getString(R.string.phonenumber_no_null));
		} else if (mMobileEditView.getText().length() != 11) {
			Dialog.showDialog(this, getString(R.string.please_input_eleven_phonenumber));
		} else {
			checkMobile = true;
		}
		return checkMobile;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.use_rule_text:
		// Both the rule text and the use_rule id open Help with request code 1, and the result
		// comes back in onActivityResult.
		case R.id.use_rule:
			Intent intent = new Intent(this, Help.class);
			intent.putExtra("value", "registerRule");
			startActivityForResult(intent, 1);
			break;

		}
	}

	@Override
	public void onDestroy() {
		// The pending countdown tick is removed first so no tick runs after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The checkbox takes Help's "isread" extra, and a missing extra counts as false, which
			// unchecks it.
			boolean isread = data.getBooleanExtra("isread", false);
			isRead.setChecked(isread);
		}
	}
}
