/*
 * Runs the SMS-code login screen: the mobile field is checked against a regex to enable the
 * get-code button, and a successful code request starts a 60-second countdown driven by handler
 * and runnable. Pressing login checks both fields and the network, then sends the mobile, code and
 * MyApp coordinates to PPWhereServer.login. On success it stores the user in MyApp, saves
 * credentials and coordinates to the "login" preferences, starts UPush and closes. The screen also
 * links to password login, registration and the usage rules, and answers UPushActListener with
 * itself as context and the current user's id as alias.
 */
package com.calrenix.ppwhere.user.activity;

import General.Push.Listener.UPushActListener;
import General.Push.UPush;
import General.System.KeyBoard;
import General.System.MyTextUtils;
import General.System.MyToast;
import General.View.DivDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.dialog.Dialog;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.UserInfo;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.CanCommitUtil;
import com.calrenix.ppwhere.user.utils.Connectivities;
import com.calrenix.ppwhere.user.utils.MyLocation;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.uibase.BaseActivity;
import com.amap.map2d.demo.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginWithCodeActivity extends BaseActivity implements
		View.OnClickListener, UPushActListener {
	public static int RESETPASSWORD = 12;
	private ImageButton back;

	private TextView use_password;
	/**
	 * Both point at the "login" preferences file, where a successful login writes user, password,
	 * lng and lat; initView reads "user" back to prefill the mobile field.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Compiled once in onCreate; matcher is replaced on every check, so it only holds the result
	 * of the latest check.
	 */
	private Pattern pattern;
	private Matcher matcher;
	private Button bt_get_code;
	private ImageView mobile_del;
	private ImageView code_del;
	/**
	 * Seconds left before a new code may be requested; set back to 60 on each successful code
	 * request and counted down by runnable.
	 */
	private int time = 60;
	EditText mMobileEditView;
	Handler handler = new Handler();

	/**
	 * Each run subtracts one second: after a code request sets time to 60, the first run shows
	 * "(59)", and the sixtieth run reaches 0 and restores the get-code button.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			time--;
			// At zero the button becomes clickable again with its red style and original label,
			// and no further tick is posted.
			if (time == 0) {
				handler.removeCallbacks(runnable);
				bt_get_code.setClickable(true);
				bt_get_code.setBackgroundResource(R.drawable.captcha_false);
				bt_get_code.setTextColor(getResources().getColor(
						R.color.ppw_red));

				bt_get_code.setText(getString(R.string.regist_get_code));
			} else {

				bt_get_code.setText(getString(R.string.again_send) + "(" + time
						+ ")");
				// Rescheduling itself every 1000 ms is what keeps the countdown going; the else
				// branch is the only place that posts the next tick.
				handler.postDelayed(this, 1000);
			}
		}
	};
	EditText input_code;
	private Button login;
	private Button regist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login_with_code);
		// Accepts exactly 11 digits starting with 13 to 18 after trimming: "13812345678" matches,
		// "12812345678" and "1381234567" do not.
		pattern = Pattern.compile("^(1[3-8])\\d{9}$");
		initView();
		// Started here and stopped in onPause.
		MyLocation.updateLocation(this, -1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes only from the use_password branch, so this screen also closes when
		// LoginActivity returns RESULT_OK.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	private void initView() {
		// Mode 0 is Context.MODE_PRIVATE.
		preferences = getSharedPreferences("login", 0);
		editor = preferences.edit();
		regist = (Button) findViewById(R.id.regist);
		regist.setOnClickListener(this);
		mMobileEditView = (EditText) findViewById(R.id.input_mobile);
		input_code = (EditText) findViewById(R.id.input_code);
		bt_get_code = (Button) findViewById(R.id.bt_get_code);
		// Starts disabled; only PhoneMatcher and the text watcher turn it on or off afterwards.
		bt_get_code.setEnabled(false);
		if (preferences.getString("user", "") != null) {
			// Prefills the last saved mobile number (empty string when none was saved).
			mMobileEditView.setText(preferences.getString("user", ""));
		}
		// The text watcher is attached only afterwards, so the prefilled number must be checked
		// here by hand to set the get-code button's state.
		if (!MyTextUtils.isEmpty(mMobileEditView.getText().toString().trim())) {
			PhoneMatcher();
		}
		mMobileEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Any non-empty trimmed input goes through the regex, and clearing the field greys
				// out and disables the get-code button.
				if (!MyTextUtils.isEmpty(mMobileEditView.getText().toString()
						.trim())) {
					PhoneMatcher();
				} else {
					bt_get_code.setBackground(getResources().getDrawable(
							R.drawable.captcha_f));
					bt_get_code.setTextColor(Color.parseColor("#ffffff"));
					bt_get_code.setEnabled(false);

				}
			}
		});
		bt_get_code.setOnClickListener(this);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		// Login starts disabled with the commit_false look; CanCommitUtil is given this button,
		// both input fields and the delete icons below.
		login.setBackgroundResource(R.drawable.commit_false);
		login.setEnabled(false);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		use_password = (TextView) findViewById(R.id.use_password);
		use_password.setOnClickListener(this);
		mobile_del = (ImageView) findViewById(R.id.mobile_del);
		code_del = (ImageView) findViewById(R.id.code_del);
		mobile_del.setOnClickListener(this);

		TextView useruletext = (TextView) findViewById(R.id.use_rule_text);
		useruletext.setOnClickListener(this);
		String logintishi = getResources().getString(R.string.login_tishi_text);
		String ruletext = getResources().getString(R.string.user_use_rule);

		// The hint text and the rule text are joined, and the span starts at logintishi.length()
		// so the colour lands on the rule text after the hint.
		SpannableString able = new SpannableString(logintishi + ruletext);
		able.setSpan(new ForegroundColorSpan(Color.parseColor("#2a99f5")),
				logintishi.length(),
				(logintishi.length() + ruletext.length()) - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		useruletext.setText(able);

		code_del.setOnClickListener(this);

		new CanCommitUtil(mMobileEditView, input_code, login,
				R.drawable.commit_true, R.drawable.commit_false, mobile_del,
				code_del).canCommit();
	}

	/**
	 * Sets the get-code button's look and enabled state from the trimmed mobile text: red text and
	 * enabled when the regex matches, white text and disabled otherwise.
	 */
	private void PhoneMatcher() {
		matcher = pattern.matcher(mMobileEditView.getText().toString().trim());
		if (matcher.matches()) {
			bt_get_code.setBackground(getResources().getDrawable(
					R.drawable.captcha_false));
			bt_get_code.setTextColor(Color.parseColor("#ff0000"));
			bt_get_code.setEnabled(true);
		} else {
			bt_get_code.setBackground(getResources().getDrawable(
					R.drawable.captcha_f));
			bt_get_code.setTextColor(Color.parseColor("#ffffff"));
			bt_get_code.setEnabled(false);
		}
	}

	/****
	 * 验证短信登录是否合理 Methods checkLogin
	 * 
	 * @return boolean true：手机号与验证码有效 false：任意一项无效
	 */
	public boolean checkLogin() {
		boolean checkLogin = false;
		if (checkMobile()) {
			// The trimmed code must be exactly 6 characters: "12345 " trims to length 5 and shows
			// the error toast. No toast is shown when the mobile check fails, since checkMobile
			// shows its own dialog.
			if (input_code.getText().toString().trim().equals("")
					|| input_code.getText().toString().trim().length() != 6) {
				ToastUtil.show(this, getString(R.string.verificationcode_erro));
			} else {
				checkLogin = true;
			}
		}
		return checkLogin;
	}

	/****
	 * 验证手机号 Methods checkMobile
	 * 
	 * @return boolean true:格式正确 false：格式不正确
	 */
	private boolean checkMobile() {
		boolean checkMobile = false;
		// The empty test uses the untrimmed text, while the regex uses trimmed text, so "   "
		// skips the empty dialog and shows the format-error dialog instead.
		if (mMobileEditView.getText().toString().equals("")) {
			new NewCommenDialog(LoginWithCodeActivity.this,
					getString(R.string.phonenumber_no_null), "确定",
					new NewDialogCallBack() {

						@Override
						public void click(DivDialog mDivDialog) {
							mDivDialog.dismiss();

						}
					});
		} else {
			matcher = pattern
					.matcher(mMobileEditView.getText().toString().trim());
			if (!matcher.matches()) {
				new NewCommenDialog(LoginWithCodeActivity.this,
						getString(R.string.phonenumber_format_error), "确定",
						new NewDialogCallBack() {

							@Override
							public void click(DivDialog mDivDialog) {
								mDivDialog.dismiss();

							}
						});
			} else {
				checkMobile = true;
			}
		}
		return checkMobile;
	}

	@Override
	public void onPause() {
		super.onPause();
		MyLocation.stopLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.login:
			// The request is sent only after checkLogin passes and a network connection is
			// present; otherwise a dialog is shown and nothing is sent.
			if (checkLogin()) {
				if (!Connectivities.isConnected(this)) {
					Dialog.showDialog(this, getString(R.string.no_network_connected));

					break;
				}
				// The untrimmed field values are what get sent to the server and saved to
				// preferences.
				final String user = mMobileEditView.getText().toString();
				final String code = input_code.getText().toString();

				PPWhereServer.login(user, code, "1", MyApp.lng, MyApp.lat,
						new CommonDialogResponsHandle<ServerBaseResult<UserInfo>>(
								this) {

							@Override
							public void onRequestSuccess(ServerBaseResult<UserInfo> result) {
								if (result.isSuccess()) {
									MyToast.show(LoginWithCodeActivity.this, R.string.login_success);
									// 记录用户信息

									MyApp.curUser = result.getData();
									MyApp.tempMap.remove("avatar");
									MyApp.sessionMap.put("sellerId",
											MyApp.curUser.sellerId);
									// finish() only schedules the close, so the preference writes
									// and push start below still run in this callback.
									finish();
									editor.putString("user", user).commit();
									// The value stored under "password" is Utils.GetMd5Code of the
									// SMS code, not the raw code.
									editor.putString("password",
											Utils.GetMd5Code(code)).commit();
									editor.putString("lng", MyApp.lng)
											.commit();
									editor.putString("lat", MyApp.lat)
											.commit();
									UPush.getInstance().onActivityCreate(LoginWithCodeActivity.this);
								} else {
									Dialog.showDialog(LoginWithCodeActivity.this,
											getString(R.string.username_or_verificationcode_error));
								}
							}
						});
			}
			break;

		case R.id.regist:
			// Registration replaces this screen instead of stacking on it.
			Intent intentRegist = new Intent();
			intentRegist.setClass(this, RegistActivity.class);
			startActivity(intentRegist);
			finish();
			break;
		case R.id.bt_get_code:
			// The code is requested only when checkMobile passes; that method shows its own dialog
			// on failure.
			if (checkMobile()) {

				PPWhereServer.getCode(mMobileEditView.getText().toString(),
						"2", new CommonDialogResponsHandle<ServerBaseResult<String>>(
								this) {

							@Override
							public void onRequestSuccess(
									ServerBaseResult<String> result) {
								if (result.isSuccess()) {
									input_code.requestFocus();
									KeyBoard.showKeyBoard(input_code,
											LoginWithCodeActivity.this);
									// After a successful request the countdown restarts at 60 and
									// the button is made unclickable until runnable reaches zero.
									time = 60;
									bt_get_code
											.setBackgroundResource(R.drawable.captcha_f);
									bt_get_code.setTextColor(getResources()
											.getColor(R.color.white));
									bt_get_code.setClickable(false);
									bt_get_code.setText(getString(R.string.again_send)
											+ "(" + 60 + ")");
									handler.postDelayed(runnable, 1000);
									MyToast.show(LoginWithCodeActivity.this, getString(R.string.regist_get_code_success));
								} else {
									MyToast.show(LoginWithCodeActivity.this,
											result.getError());
								}
							}
						});
			}
			break;
		case R.id.use_password:
			Intent intent = new Intent(this, LoginActivity.class);
			// The typed mobile is passed to LoginActivity, and request code 1 lets
			// onActivityResult close this screen when that login succeeds.
			intent.putExtra("mobile", mMobileEditView.getText().toString());
			startActivityForResult(intent, 1);
			break;
		case R.id.use_rule_text:
			Intent intentHelp = new Intent(this, Help.class);
			intentHelp.putExtra("value", "registerRule");
			startActivity(intentHelp);
			break;
		default:
			break;
		}
	}

	@Override
	public Context getPushContext() {
		return this;
	}

	@Override
	public void onUnRegCallback(String mRegId) {

	}

	@Override
	public void onRegCallback(String mRegId) {

	}

	@Override
	public String getAliasName() {
		// Uses MyApp.curUser, which the login success handler sets before starting UPush.
		return MyApp.curUser.userId;
	}

	@Override
	public String getTabName() {
		return "PPWHERE";
	}

	@Override
	public String getAliasPackageName() {
		return "PPWHERE";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending tick stops the countdown from touching the button after the
		// activity is gone.
		handler.removeCallbacks(runnable);
		UPush.getInstance().onActivityDestroy();
	}

}
