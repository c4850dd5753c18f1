/*
 * Confirms a call to the stored number and warns about charges. On confirmation it starts a direct
 * ACTION_CALL to that number; cancelling just dismisses the dialog.
 */
package com.calrenix.ppwhere.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calrenix.ppwhere.R;

public class PhoneCallDialog {
	private AlertDialog dialog;
	private Context context;
	private String str;

	public PhoneCallDialog(Context context, String str) {
		this.context = context;
		this.str = str;
	}

	public void showCallPhone() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A new dialog is built on every call and replaces the stored one.
		dialog = builder
				.setIcon(context.getResources().getDrawable(R.drawable.icon))
				.setTitle("提示")
				.setMessage("您将拨打号码" + str + ",将会产生一些费用，要继续吗？")
				.setPositiveButton("继续", new Click())
				.setNegativeButton("取消", new Click()).create();
		dialog.show();
	}

	class Click implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case AlertDialog.BUTTON_POSITIVE:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// ACTION_CALL dials without showing the dialer and needs the CALL_PHONE
				// permission; str is appended as-is after tel:.
				intent.setData(Uri.parse("tel:" + str));
				context.startActivity(intent);
				break;
			}
		}
	}
}
