// Stand-in for the old Alipay SDK's PayTask (the served version has pay(String,boolean) instead).
// Billing: no payment is made; pay answers Alipay's user-cancel status 6001 (unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
