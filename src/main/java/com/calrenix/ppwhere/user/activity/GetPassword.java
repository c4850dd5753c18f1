/*
 * Shows a password-recovery screen where the user enters a mobile number, an SMS code and a new
 * password. The "get code" button checks the number and calls PPWhereServer.getCode. On success it
 * locks itself for a 60-second countdown, driven by a Handler and a Runnable that share the time
 * field. The commit button runs the dialog checks, then isInputValid, and sends the MD5 of the new
 * password to recoverPassword. On success the hashed password and mobile are stored in the "login"
 * preferences and RESULT_OK is returned, which lets the calling login screen sign in with them.
 */
package com.calrenix.ppwhere.user.activity;

import General.System.MyToast;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class GetPassword extends BaseActivity implements View.OnClickListener {
	EditText mMobileEditView, mCodeEditView;
	TextView mErrInfoView;
	private EditText mPassword;
	private Button bt_commit, get_code;
	private ImageButton back;
	private ImageView mobile_del, password_del, code_del;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_password);
		initView();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		get_code = (Button) findViewById(R.id.get_code);
		get_code.setOnClickListener(this);
		bt_commit = (Button) findViewById(R.id.regist);
		bt_commit.setOnClickListener(this);
		mMobileEditView = (EditText) findViewById(R.id.input_mobile);
		mCodeEditView = (EditText) findViewById(R.id.input_code);
		mErrInfoView = (TextView) findViewById(R.id.info);
		mPassword = (EditText) findViewById(R.id.password);
		// The commit button starts disabled with the commit_false background. CanCommitUtil then
		// receives all three fields, both drawables and the three delete icons.
		bt_commit.setBackgroundResource(R.drawable.commit_false);
		bt_commit.setEnabled(false);
		mobile_del = (ImageView) findViewById(R.id.mobile_del);
		password_del = (ImageView) findViewById(R.id.password_del);
		code_del = (ImageView) findViewById(R.id.code_del);
		
		new CanCommitUtil(mMobileEditView, mPassword, mCodeEditView,
				bt_commit, R.drawable.commit_true, R.drawable.commit_false,
				mobile_del, password_del, code_del).canCommitOther();
	}
	
	
	public void getPassword() {
		final String mobile = mMobileEditView.getText().toString().trim();
		final String code = mCodeEditView.getText().toString().trim();
		// The server gets an MD5 hash, never the typed password, and the same hash is what gets
		// stored locally.
		final String passwordstr = Utils.GetMd5Code(mPassword.getText()
				.toString().trim());
		PPWhereServer.recoverPassword(mobile, passwordstr, code,
				new CommonDialogResponsHandle<ServerBaseResult<String>>(this) {
					@Override
					public void onRequestSuccess(
							ServerBaseResult<String> result) {
					// Both keys go to the "login" file, which LoginActivity reads after a
					// RESULT_OK to log in again. The password stored there is already hashed.
					SharedPreferences.Editor edit = getSharedPreferences("login",
							MODE_PRIVATE).edit();
					edit.putString("password", passwordstr).commit();
					edit.putString("user", mMobileEditView.getText().toString())
					.commit();
					setResult(RESULT_OK);
					finish();
					}
				});
	}

	/**
	 * This only shows a dialog for the first failing rule and never returns a result. The click
	 * handler therefore calls isInputValid afterwards to decide whether to submit.
	 */
	public void checkRegist() {
		checkMobile();
		if (mCodeEditView.getText().toString().equals("")) {
			Dialog.showDialog(GetPassword.this,
					getString(R.string.regist_code_is_not_null));
			return;
		} else if (mPassword.getText().toString().equals("")) {
			Dialog.showDialog(GetPassword.this,
					getString(R.string.new_password_no_null));
			return;
		}else if (mPassword.getText().length() < 6) {
			Dialog.showDialog(GetPassword.this,
					getString(R.string.newpassword_nounder_six));
			return;
		}else if (mPassword.getText().length() > 12) {
			Dialog.showDialog(GetPassword.this,
					getString(R.string.newpassowrd_nothan_twelve));
			return;
		}

	}

	public void checkMobile() {
		if (mMobileEditView.getText().toString().equals("")) {
			Dialog.showDialog(GetPassword.this,
					getString(R.string.phonenumber_no_null));
			return;
		} else if (mMobileEditView.getText().length() != 11) {
			Dialog.showDialog(GetPassword.this,
					getString(R.string.please_input_eleven_phonenumber));
			return;
		}

	}

	/**
	 * Repeats the dialog rules as one boolean: exactly 11 mobile characters, a non-empty code and
	 * a password of 6 to 12 characters. For example, a 5-character password gives false.
	 */
	private boolean isInputValid() {
		int passwordLength = mPassword.getText().length();
		return mMobileEditView.getText().length() == 11
				&& !mCodeEditView.getText().toString().equals("")
				&& passwordLength >= 6 && passwordLength <= 12;
	}

	@Override
	public void onDestroy() {
		// Removes any pending countdown tick so the Runnable does not touch the views after the
		// activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Seconds left in the resend countdown. It is reset to 60 on each successful code request.
	 */
	private int time = 60;
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		public void run() {
			// Each tick subtracts one second. The first tick after a reset leaves 59 and shows
			// "(59)" next to the again_get text. The 60th tick reaches 0, re-enables the button
			// and restores its label; otherwise the next tick is scheduled one second later.
			time--;
			if (time == 0) {
				handler.removeCallbacks(runnable);
				get_code.setClickable(true);
				get_code.setBackgroundResource(R.drawable.captcha_false);
				get_code.setTextColor(getResources().getColor(R.color.ppw_red));
				get_code.setText(getString(R.string.regist_get_code));
			} else {
				get_code.setText(getString(R.string.again_get) + "(" + time
						+ ")");
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.regist:
			checkRegist();
			if (isInputValid()) {
				getPassword();
			}
			break;

		case R.id.get_code:
			if (mMobileEditView.getText().toString().equals("")) {
				Dialog.showDialog(GetPassword.this,
						getString(R.string.phonenumber_no_null));
				return;
			} else if (mMobileEditView.getText().length() != 11) {
				Dialog.showDialog(GetPassword.this,
						getString(R.string.please_input_eleven_phonenumber));
				return;
			}
			// The mobile checks above return early, so no request is sent for an empty or
			// non-11-character number.
			PPWhereServer.getCode(mMobileEditView.getText().toString(), "1",
					new CommonDialogResponsHandle<ServerBaseResult<String>>(
							this) {
						@Override
						public void onRequestSuccess(
								ServerBaseResult<String> result) {
							time = 60;
							get_code.setBackgroundResource(R.drawable.captcha_false);
							get_code.setTextColor(getResources().getColor(
									R.color.ppw_level_40));
							get_code.setClickable(false);
							get_code.setText(getString(R.string.again_getsixty));
							// The first tick is posted one second after success, so the
							// again_getsixty label covers the opening second.
							handler.postDelayed(runnable, 1000);
							// The data field of the result is written straight into the code
							// field.
							mCodeEditView.setText(result.getData());
							MyToast.show(GetPassword.this,
									R.string.regist_get_code_success);
						}
					});
			break;

		default:
			break;
		}
	}

}
