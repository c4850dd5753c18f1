// Stand-in for the Umeng social share SDK (no registry serves it): no authorization ever succeeds here, so no token is stored.
package com.umeng.socialize.db;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

	public static boolean isAuthenticatedAndTokenNotExpired(Context context, SHARE_MEDIA platform) {
		return false;
	}

	public static void removeTokenExpiresIn(Context context, SHARE_MEDIA platform) {
	}
}
