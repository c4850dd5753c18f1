// Stand-in for the Umeng push SDK (not served in a version that fits these calls): the service that would handle pushed intents; none arrive here.
package com.umeng.message;

import android.app.IntentService;
import android.content.Intent;

public class UmengIntentService extends IntentService {

	public UmengIntentService() {
		super("UmengIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
