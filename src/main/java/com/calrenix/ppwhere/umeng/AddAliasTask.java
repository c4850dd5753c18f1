/*
 * Registers a push alias with the Umeng PushAgent off the main thread. If the agent reports
 * success, it then saves the alias under the "UMENGID" key in the SharedPreferences it was handed.
 * Callers build one task per alias and call execute().
 */
package com.calrenix.ppwhere.umeng;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.umeng.message.PushAgent;

public class AddAliasTask extends AsyncTask<Void, Void, Boolean> {

	private PushAgent mPushAgent;

	private String alias;

	private String aliasType;

	private SharedPreferences preferences;

	public AddAliasTask(String aliasString, String aliasTypeString,
			PushAgent mPushAgent, SharedPreferences preferences) {
		this.alias = aliasString;
		this.aliasType = aliasTypeString;
		this.mPushAgent = mPushAgent;
		this.preferences = preferences;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Starts as false, so a thrown exception reports the same failure as a false return from
		// addAlias.
		Boolean isSuccess = false;
		try {
			isSuccess = mPushAgent.addAlias(alias, aliasType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Boolean.TRUE.equals also treats a null result as failure, so the preference is never
		// written for it.
		if (Boolean.TRUE.equals(result)) {
			Log.i(AddAliasTask.class.toString(),
					"alias was set successfully.");
			preferences.edit().putString("UMENGID", alias).commit();
		}
	}

}
