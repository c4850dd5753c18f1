/*
 * Asks the user whether to abandon the current input and leave. Confirming drops the stored photo
 * URI from the app session map and finishes the activity; cancelling only dismisses the dialog.
 */
package com.calrenix.ppwhere.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;

public class DefaultDialog {
	private Activity context;

	public DefaultDialog(Activity context) {
		this.context = context;
	}

	public void exitDialog() {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		AlertDialog localAlertDialog = localBuilder
				.setIcon(context.getResources().getDrawable(R.drawable.icon))
				.setTitle("提示").setMessage("你确定放弃当前输入，退出吗？")
				.setPositiveButton("确定", new Listener())
				.setNegativeButton("取消", new Listener()).create();
		localAlertDialog.show();
	}

	/**
	 * Each button gets its own instance, and both instances share this switch on the button code.
	 */
	class Listener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface paramDialogInterface,
				int paramInt) {
			switch (paramInt) {
			case AlertDialog.BUTTON_NEGATIVE:
				paramDialogInterface.dismiss();
				break;
			case AlertDialog.BUTTON_POSITIVE:
				// Removed before finish() so the session entry does not outlive the abandoned
				// screen.
				MyApp.sessionMap.remove("URI_FROM_TAKE_PHOTO");
				context.finish();
				break;
			}
		}
	}
}
