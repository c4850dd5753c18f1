// Stand-in for the QQ connect SDK (com.tencent.tauth, not served). QQ login is a sign-in service:
// here the QQ app is never installed, so every login reports that error; nothing fakes a login.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(-1, "QQ not installed", null));
		return -1;
	}

	public void logout(Context context) {
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
