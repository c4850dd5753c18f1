// Stand-in for the Umeng social share SDK (no registry serves it): adds the Laiwang platforms.
package com.umeng.socialize.controller;

import android.content.Context;

public class UMLWService {

	public static UMLWHandler supportLWPlatform(Context context, String appId, String appSecret, String targetUrl) {
		return new UMLWHandler();
	}

	public static UMLWHandler supportLWDynamicPlatform(Context context, String appId, String appSecret, String targetUrl) {
		return new UMLWHandler();
	}
}
