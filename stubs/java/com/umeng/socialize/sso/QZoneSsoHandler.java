// Stand-in for the Umeng social share SDK (no registry serves it): QQ Zone single sign-on.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(5603);
	}
}
