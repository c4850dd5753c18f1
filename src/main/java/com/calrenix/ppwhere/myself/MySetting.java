/*
 * Settings screen whose buttons go back, open password change (which also closes this screen),
 * open MysettingHide, or log out. Logging out clears MyApp.curUser and runs AddAliasTask with the
 * push agent and a preferences file named after the user's mobile number. It then disables the
 * push agent and closes.
 */
package com.calrenix.ppwhere.myself;

import General.System.MyToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.umeng.AddAliasTask;
import com.calrenix.uibase.BaseActivity;
import com.umeng.message.PushAgent;

public class MySetting extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_up);
		findViewById(R.id.set_return).setOnClickListener(this);
		findViewById(R.id.chage_password1).setOnClickListener(this);
		findViewById(R.id.set_hide).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_return:
			finish();
			break;
		case R.id.chage_password1:
			chagePassword();
			break;
		case R.id.set_hide:
			setHide();
			break;
		case R.id.logout:
			// Read before curUser is cleared because it names the preferences file; this needs a
			// logged-in user.
			String mobileNumber = MyApp.curUser.mobileNumber;
			MyApp.curUser =null;
			MyToast.show(this, R.string.login_out);
			PushAgent mPushAgent = MyApp.mPushAgent(this);
			SharedPreferences preferences = getSharedPreferences(
					mobileNumber, Context.MODE_PRIVATE);
			AddAliasTask task = new AddAliasTask("lailaiuselessumengid123456", "PPWHERE",
					mPushAgent, preferences);
			task.execute();

			mPushAgent.disable();
			finish();
			break;
		}
	}

	private void setHide() {
		Intent intent = new Intent(this, MysettingHide.class);
		startActivity(intent);
	}

	private void chagePassword() {
		Intent intent = new Intent(this, MysettingChangePws.class);
		startActivity(intent);
		finish();
	}

}
