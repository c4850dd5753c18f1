/*
 * Runs the phone-and-password login screen. A valid submit sends the mobile, the MD5 of the
 * password and the coordinates in MyApp.lng and MyApp.lat to PPWhereServer.login. On success it
 * fills MyApp.curUser and the session map, saves the credentials in the "login" preferences, and
 * enables push with a user-id alias. "Forgot password" opens GetPassword for result. When that
 * returns RESULT_OK, the credentials GetPassword stored are read back and sent through the private
 * login method. Location updates start in onCreate and stop in onPause.
 */
package com.calrenix.ppwhere.user.activity;

import General.System.MyToast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.dialog.Dialog;
import com.calrenix.ppwhere.entity.UserInfo;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.umeng.AddAliasTask;
import com.calrenix.ppwhere.user.utils.CanCommitUtil;
import com.calrenix.ppwhere.user.utils.Connectivities;
import com.calrenix.ppwhere.user.utils.MyLocation;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.uibase.BaseActivity;
import com.amap.map2d.demo.util.ToastUtil;
import com.umeng.message.PushAgent;

public class LoginActivity extends BaseActivity {

	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Request code that ties the GetPassword launch to the branch in onActivityResult.
	 */
	public static int RESETPASSWORD = 12;
	private Button bt_login;
	private ImageView pssword_del, mobile_del;
	private TextView forgetpassword;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	EditText mMobileEditView, mPasswordEditView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_login = (Button) findViewById(R.id.login);
		mMobileEditView = (EditText) findViewById(R.id.input_mobile);
		// Pre-fills the mobile field from the optional "mobile" extra passed by the caller.
		mMobileEditView
				.setText((String) getIntent().getSerializableExtra("mobile"));
		mPasswordEditView = (EditText) findViewById(R.id.input_password);
		forgetpassword = (TextView) findViewById(R.id.find_password);
		bt_login.setBackgroundResource(R.drawable.commit_false);
		bt_login.setEnabled(false);
		mobile_del = (ImageView) findViewById(R.id.mobile_del);
		pssword_del = (ImageView) findViewById(R.id.password_del);

		new CanCommitUtil(mMobileEditView, mPasswordEditView, bt_login,
				R.drawable.commit_true, R.drawable.commit_false, mobile_del,
				pssword_del).canCommit();

		MyLocation.updateLocation(this, -1);

		bt_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkLogin()) {

					if (!Connectivities.isConnected(LoginActivity.this)) {
						Dialog.showDialog(LoginActivity.this,
								getString(R.string.no_network_connected));
						return;
					}

					final String username = mMobileEditView
							.getText().toString();
					final String password = mPasswordEditView
							.getText().toString();

					// checkLogin already rejects fewer than 6 characters, so in practice this adds
					// the 20-character upper limit. A 21-character password is refused here with a
					// toast instead of a dialog.
					if (password.length() < 6 || password.length() > 20) {
						ToastUtil.show(
								LoginActivity.this,
								LoginActivity.this
										.getString(R.string.please_input_passowrd_six_twenty));
						return;
					}
					final String pw = Utils.GetMd5Code(password);
					PPWhereServer
							.login(username,
									pw,
									"0",
									MyApp.lng,
									MyApp.lat,
									new CommonDialogResponsHandle<ServerBaseResult<UserInfo>>(
											LoginActivity.this) {
										@Override
										public void onRequestSuccess(
												ServerBaseResult<UserInfo> result) {
											if (result.isSuccess()) {
												MyToast.show(LoginActivity.this,
														R.string.login_success);
												// The avatar entry in tempMap is dropped, and the
												// seller id of the new user is published in
												// sessionMap for other screens to read.
												MyApp.curUser = result.getData();
												MyApp.tempMap.remove("avatar");
												MyApp.sessionMap.put("sellerId",
														MyApp.curUser.sellerId);
												preferences = getSharedPreferences(
														"login",
														MODE_PRIVATE);
												editor = preferences.edit();
												// Stores the hashed password, not the typed one, so
												// a later login() from these preferences can send it
												// without hashing again.
												editor.putString("user",
														username).commit();
												editor.putString("password", pw)
														.commit();
												setResult(RESULT_OK);
												PushAgent mPushAgent = MyApp
														.mPushAgent(LoginActivity.this);
												mPushAgent.onAppStart();
												mPushAgent.enable();
												// The preferences file is named after the user's
												// mobile number. AddAliasTask therefore saves the
												// registered alias under "UMENGID" in a per-number
												// file.
												SharedPreferences share = getSharedPreferences(
														MyApp.curUser.mobileNumber,
														MODE_PRIVATE);
												// The alias is registered in the background and may
												// finish after this activity has already called
												// finish().
												new AddAliasTask(
														MyApp.curUser.userId,
														"PPWHERE", mPushAgent,
														share).execute();
												setResult(RESULT_OK);
												finish();
											} else {
												Dialog.showDialog(
														LoginActivity.this,
														getString(R.string.username_or_password_err));
											}
										}

									});
				}
			}
		});

		forgetpassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(LoginActivity.this,
						GetPassword.class), RESETPASSWORD);
			}
		});

	}

	/**
	 * Logs in with a password that is already hashed, as stored by GetPassword or the login
	 * button. It takes whatever data the result carries, sets the shared user state and closes
	 * with RESULT_OK.
	 */
	private void login(final String username, String pw) {
		PPWhereServer
				.login(username,
						pw,
						"0",
						MyApp.lng,
						MyApp.lat,
						new CommonDialogResponsHandle<ServerBaseResult<UserInfo>>(
								this) {
							@Override
							public void onRequestSuccess(
									ServerBaseResult<UserInfo> result) {

								MyApp.curUser = result.getData();
								MyApp.tempMap.remove("avatar");
								MyApp.sessionMap.put("sellerId",
										MyApp.curUser.sellerId);
								setResult(RESULT_OK);
								finish();
							}

						});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match. If GetPassword is cancelled, nothing is
		// read and no login is attempted.
		if (RESULT_OK == resultCode && RESETPASSWORD == requestCode) {

			preferences = getSharedPreferences("login", MODE_PRIVATE);
			String user = preferences.getString("user", "");
			// Both default to an empty string when no credentials have been stored, and those
			// empty values are still sent to login.
			String password = preferences.getString("password", "");
			login(user, password);
		}

	}

	/**
	 * Returns false after showing the first applicable dialog: the mobile checks first, then an
	 * empty password, then fewer than 6 characters. For example, an 11-digit number with "abc"
	 * fails on the length rule.
	 */
	public boolean checkLogin() {
		if (checkMobile()) {
			if (mPasswordEditView.getText().toString().equals("")) {
				Dialog.showDialog(LoginActivity.this,
						getString(R.string.password_no_null));
				return false;
			} else if (mPasswordEditView.getText().length() < 6) {
				Dialog.showDialog(LoginActivity.this,
						getString(R.string.password_nounder_six));
				return false;
			}

		} else {
			return false;
		}
		return true;

	}

	/**
	 * Accepts only a number of exactly 11 characters. Digits are not checked, so any 11 characters
	 * pass.
	 */
	private boolean checkMobile() {
		if (mMobileEditView.getText().toString().equals("")) {
			Dialog.showDialog(LoginActivity.this,
					getString(R.string.phonenumber_no_null));
			return false;
		} else if (mMobileEditView.getText().length() != 11) {
			Dialog.showDialog(LoginActivity.this,
					getString(R.string.please_input_eleven_phonenumber));
			return false;
		}
		return true;

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the location updates started in onCreate whenever the screen leaves the
		// foreground.
		MyLocation.stopLocation();
	}
	
}
