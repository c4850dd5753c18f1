// Stand-in for the Sina Weibo SDK (not served). Weibo login is a sign-in service: here the Weibo
// app is never installed, so every authorize reports that error; nothing fakes a login.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public SsoHandler(Activity activity, String appKey, String redirectUrl, String scope) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("Weibo not installed"));
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
