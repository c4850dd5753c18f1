/*
 * Edits four profile-visibility switches. Each time the screen starts, getHide loads the current
 * Privacy from the server and sets the toggles while loadingHide is true. That flag makes
 * onCheckedChanged ignore changes made in code. A toggle flipped by the user sends a single field
 * name and its "true" or "false" value through setHide.
 */
package com.calrenix.ppwhere.myself;

import General.System.MyToast;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.Privacy;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

/**
 * 对外隐藏设置里面的个人信息
 */
public class MysettingHide extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private ToggleButton mybirth, myage, mysex, myrecommend;
	private Privacy data;
	private String fieldKey;
	private String fieldValue;
	/**
	 * While true, onCheckedChanged returns early, so loading values does not send them back to the
	 * server.
	 */
	private boolean loadingHide;

	/**
	 * Because the load runs in onStart, the toggles are refreshed every time the screen becomes
	 * visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getHide();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_hide);
		mybirth = (ToggleButton) findViewById(R.id.my_birth_bt);
		myage = (ToggleButton) findViewById(R.id.my_age_bt);
		mysex = (ToggleButton) findViewById(R.id.my_sex_bt);
		myrecommend = (ToggleButton) findViewById(R.id.my_recommend_bt);
		mybirth.setOnCheckedChangeListener(this);
		myage.setOnCheckedChangeListener(this);
		mysex.setOnCheckedChangeListener(this);
		myrecommend.setOnCheckedChangeListener(this);

		findViewById(R.id.set_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (loadingHide) {
			return;
		}
		switch (buttonView.getId()) {
		case R.id.my_birth_bt:
			// The server field name goes with the text form of the new state, for example
			// "birthdayIsVisible" and "false".
			fieldKey = "birthdayIsVisible";
			fieldValue = isChecked + "";
			break;
		case R.id.my_age_bt:
			fieldKey = "ageIsVisible";
			fieldValue = isChecked + "";
			break;
		case R.id.my_sex_bt:
			fieldKey = "sexIsVisible";
			fieldValue = isChecked + "";
			break;
		case R.id.my_recommend_bt:
			fieldKey = "recommendIsVisible";
			fieldValue = isChecked + "";
			break;
		}
		// setHide reads fieldKey and fieldValue, so they must be set before this call. Only the
		// four toggles register this listener, so one case always matches.
		setHide();
	}

	public void setHide() {
		PPWhereServer.setPrivacy(fieldKey, fieldValue, new CommonDialogResponsHandle<ServerBaseResult<String>>(this){

			@Override
			public void onRequestSuccess(ServerBaseResult<String> result) {
				// A rejected update only shows a toast; the toggle keeps the user's new state.
				if(!result.isSuccess()){
					MyToast.show(MysettingHide.this, result.getError());
				}
			}
		});
	}

	public void getHide() {
		PPWhereServer.myPrivacy(new CommonDialogResponsHandle<ServerBaseResult<Privacy>>(this){

			@Override
			public void onRequestSuccess(ServerBaseResult<Privacy> result) {
				if(result.isSuccess()){
					data = result.getData();
					// setChecked calls onCheckedChanged at once when the state changes, so the
					// flag has to be raised before the four calls and lowered after them.
					loadingHide = true;
					mybirth.setChecked(data.isBirthdayIsVisible());
					myage.setChecked(data.isAgeIsVisible());
					mysex.setChecked(data.isSexIsVisible());
					myrecommend.setChecked(data.isRecommendIsVisible());
					loadingHide = false;
				}else{
					MyToast.show(MysettingHide.this, result.getError());
				}
			}
		});
	}
}
