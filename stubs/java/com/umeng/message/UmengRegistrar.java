// Stand-in for the Umeng push SDK (not served in a version that fits these calls): answers from PushAgent's local state.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static boolean isRegistered(Context context) {
		return PushAgent.getInstance(context).isRegistered();
	}
}
