/*
 * Share settings screen whose only active row re-authorises Sina. Tapping it clears the stored
 * token, logs out through Third and starts a fresh Sina login. Third reports back through this
 * activity's ThirdListener callbacks. The activity-result and lifecycle overrides forward each
 * event to Third so the login flow can complete.
 */
package com.calrenix.ppwhere.more;

import General.System.MyToast;
import General.ThirdLogin.Sina.Data.AccessTokenKeeper;
import General.ThirdLogin.Third;
import General.ThirdLogin.ThirdBase;
import General.ThirdLogin.ThirdListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.uibase.BaseActivity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class ShareSetActivity extends BaseActivity implements View.OnClickListener,ThirdListener {
	/**
	 * Umeng social service for the "com.umeng.share" descriptor, created together with the
	 * activity instance.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.ANALYTICS);
	private RelativeLayout rl_share_sina, rl_share_weichat, rl_share_wechat_friends;
	private ImageView iv_toggle;
	private Third mThird;// 第三方登录
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Read from "myData" during setView, defaulting to true when the key is absent.
	 */
	private boolean share;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_set);
		setView();
		// Third is created after setView, so mThird is still null while setView runs. The listener
		// is attached here, before any tap can start a login.
		mThird = new Third(this);
		mThird.setThirdListener(this);
	}
	/**
	 * The token and session are cleared first, so the login that follows starts without the
	 * previous Sina token.
	 */
	private void logout(){
		AccessTokenKeeper.clear(this);
		Third.doLogout(this);
		mThird.onLoginSina();
	}

	private void setView() {
		TitleBarViewWrapper titleView = new TitleBarViewWrapper(this,
				findViewById(R.id.title_bar));
		titleView.setTitle(getResources().getString(R.string.share_set))
				.setLeftButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		rl_share_sina = (RelativeLayout) findViewById(R.id.rl_share_sina);
		rl_share_sina.setOnClickListener(this);
		iv_toggle = (ImageView) findViewById(R.id.iv_toggle);
		preferences = getSharedPreferences("myData", MODE_PRIVATE);
		editor = preferences.edit();
		share = preferences.getBoolean("share", true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_share_sina://新浪：注销后重新登录
			logout();
			break;
		
		}
	}

	/**
	 * Called by Third once Sina authorisation succeeds; the toast appends the nickname that Third
	 * reports.
	 */
	@Override
	public void onSucess(ThirdBase mThirdBase) {
		// 授权成功
		MyToast.show(this, "登录成功："+mThirdBase.mNickName );
	}

	@Override
	public void onError(String mError) {
		// 授权失败
		
	}

	@Override
	public void onCancel() {
		// 取消登录
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Forwards the result so Third can finish a login that returned through another activity.
		// Forwarding is skipped while mThird is null.
		super.onActivityResult(requestCode, resultCode, data);
		if(mThird!=null)
			mThird.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onDestroy()
	{
		// Each lifecycle event goes to the superclass first and then to Third. The null checks
		// skip forwarding whenever mThird has not been assigned.
		super.onDestroy();
		if(mThird!=null)
			mThird.onDestroy();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		if(mThird!=null)
			mThird.onResume();
	}
	@Override
	public void onPause()
	{
		super.onPause();
		if(mThird!=null)
			mThird.onPause();
	}

}
