/*
 * Writing and clearing both go through one private preferences file, and commit writes
 * synchronously on the calling thread.
 */
package General.ThirdLogin.Sina.Data;

import android.content.Context;

/**
 * Keeps the Weibo access token and uid in the app's preferences.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "General_ThirdLogin_Sina";

	public static void write(Context context, String token, String uid) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("access_token", token).putString("uid", uid).commit();
	}

	/**
	 * Removes every key in this file, not only the two that write stores.
	 */
	public static void clear(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
