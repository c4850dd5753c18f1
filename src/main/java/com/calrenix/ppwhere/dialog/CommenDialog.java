/*
 * Builds and at once shows an AlertDialog around a custom layout that holds a message and one or
 * two buttons. Each button hands the shown dialog to a DialogCallBack and leaves dismissal to the
 * caller. The public field exposes that dialog afterwards.
 */
package com.calrenix.ppwhere.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrenix.ppwhere.R;

public class CommenDialog {
	/**
	 * Set only at the end of each constructor. The click handlers read it at click time, and a
	 * click can only come after show() has returned.
	 */
	public AlertDialog show;

	public CommenDialog(Context context, String content,
			final DialogCallBack dialogCallBack) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.commen_dialog_one_button,
				null);
		localBuilder.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.tv_content);
		textView.setText(content);
		Button button_ok = (Button) view.findViewById(R.id.ok);
		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogCallBack.click(show);
			}
		});
		// Must stay last: show() both displays the dialog and yields the instance that the
		// callbacks receive.
		show = localBuilder.show();
	}

	public CommenDialog(Context context, String content, String leftButtonText,
			String rightButtonText, final DialogCallBack dialogCallBackLeft,
			final DialogCallBack dialogCallBackRight) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.commen_dialog_two_button,
				null);
		localBuilder.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.tv_content);
		textView.setText(content);
		Button button_ok = (Button) view.findViewById(R.id.ok);
		// The right-hand text goes on the ok button and the left-hand text on the cancel button.
		button_ok.setText(rightButtonText);
		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogCallBackRight.click(show);
			}
		});
		Button button_cancel = (Button) view.findViewById(R.id.cancel);
		button_cancel.setText(leftButtonText);
		button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogCallBackLeft.click(show);
			}
		});
		show = localBuilder.show();
	}

}
