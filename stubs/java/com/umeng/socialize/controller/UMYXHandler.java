// Stand-in for the Umeng social share SDK (no registry serves it): Yixin platform setup.
package com.umeng.socialize.controller;

import android.content.Context;

public class UMYXHandler {

	public UMYXHandler(Context context, String appId) {
	}

	public UMYXHandler(Context context, String appId, boolean circle) {
	}

	public void enableLoadingDialog(boolean enable) {
	}

	public void addToSocialSDK() {
	}

	public void setTargetUrl(String url) {
	}
}
