/*
 * Wraps a DivDialog in preset layouts. These are a one-button notice, a prompt to switch to a
 * located city, a location-failure prompt that retries location, a progress message with no
 * buttons, and a titled two-button dialog with caller callbacks. Each constructor inflates the
 * layout, fills in text and buttons, sets it as content, calls setFullParams and shows the dialog
 * at once. The public mDivDialog and the helpers below let the caller dismiss the dialog, query
 * it, or react to the Back key afterwards.
 */
package com.calrenix.ppwhere.dialog;

import General.View.DivDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.user.utils.MyLocation;

public class NewCommenDialog {
	public DivDialog mDivDialog;
	/**
	 * Set by the key listener that backKey installs, and never reset here.
	 */
	public boolean isBack = false;

	public NewCommenDialog(final Activity mContext, String content, String ok,
			final NewDialogCallBack dialogCallBack) {
		mDivDialog = new DivDialog(mContext);
		View view = View.inflate(mContext, R.layout.commen_dialog_one_button,
				null);
		TextView textView = (TextView) view.findViewById(R.id.tv_content);
		textView.setText(content);
		Button button_ok = (Button) view.findViewById(R.id.ok);
		button_ok.setText(ok);
		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The callback receives the dialog and decides whether to close it; this button
				// does not dismiss on its own.
				dialogCallBack.click(mDivDialog);
			}
		});
		mDivDialog.setContentView(view);
		mDivDialog.setFullParams(mContext);
		mDivDialog.show();
	}

	public NewCommenDialog(final FragmentActivity mContext, String cityname,
			final NewDialogCallBack dialogCallBackRight) {
		mDivDialog = new DivDialog(mContext);
		View view = View.inflate(mContext, R.layout.commen_dialog_two_button,
				null);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.bar);
		bar.setVisibility(View.GONE);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView textView = (TextView) view.findViewById(R.id.tv_content);
		// The message reads as the current located city, followed by a question asking whether to
		// switch.
		textView.setText("当前定位：" + cityname + "\n是否需要切换");
		Button button_ok = (Button) view.findViewById(R.id.ok);
		button_ok.setVisibility(View.VISIBLE);
		button_ok.setText("切换");
		Button button_cancle = (Button) view.findViewById(R.id.cancel);
		button_cancle.setVisibility(View.VISIBLE);
		button_cancle.setText("取消");
		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogCallBackRight.click(mDivDialog);
			}
		});
		// Cancel closes the dialog directly, while switching is left to the callback.
		button_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDivDialog.dismiss();
			}
		});
		button_ok.setVisibility(View.VISIBLE);
		mDivDialog.setContentView(view);
		mDivDialog.setFullParams(mContext);
		mDivDialog.show();
	}

	public NewCommenDialog(final Activity mContext) {
		mDivDialog = new DivDialog(mContext);
		View view = View.inflate(mContext, R.layout.commen_dialog_two_button,
				null);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.bar);
		bar.setVisibility(View.GONE);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView textView = (TextView) view.findViewById(R.id.tv_content);
		textView.setText("定位失败,请打开GPS或者网络");
		Button button_ok = (Button) view.findViewById(R.id.ok);
		button_ok.setVisibility(View.VISIBLE);
		button_ok.setText("重新定位");
		Button button_cancle = (Button) view.findViewById(R.id.cancel);
		button_cancle.setVisibility(View.VISIBLE);
		button_cancle.setText("取消");
		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes right after handing off to MyLocation, so this prompt does not wait for
				// the new result.
				MyLocation.updateLocation(mContext, -1);
				mDivDialog.dismiss();
			}
		});
		button_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDivDialog.dismiss();
			}
		});
		button_ok.setVisibility(View.VISIBLE);
		mDivDialog.setContentView(view);
		mDivDialog.setFullParams(mContext);
		mDivDialog.show();
	}

	public NewCommenDialog(final Activity mContext, String content) {
		mDivDialog = new DivDialog(mContext);
		View view = View.inflate(mContext, R.layout.commen_dialog_two_button,
				null);
		// Progress-only form with both buttons hidden, leaving dismiss() on this object as the way
		// to close it in code.
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.bar);
		bar.setVisibility(View.VISIBLE);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView textView = (TextView) view.findViewById(R.id.tv_content);
		textView.setText(content);
		Button button_ok = (Button) view.findViewById(R.id.ok);
		Button button_cancle = (Button) view.findViewById(R.id.cancel);
		button_ok.setVisibility(View.GONE);
		button_cancle.setVisibility(View.GONE);
		mDivDialog.setContentView(view);
		mDivDialog.setFullParams(mContext);
		mDivDialog.show();
	}

	public NewCommenDialog(Activity context, String title, String content,
			String leftButtonText, String rightButtonText,
			final NewDialogCallBack dialogCallBackLeft,
			final NewDialogCallBack dialogCallBackRight) {
		mDivDialog = new DivDialog(context);
		View view = View.inflate(context, R.layout.commen_dialog_two_button,
				null);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.bar);
		bar.setVisibility(View.GONE);
		TextView textView = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_title = (TextView) view.findViewById(R.id.title);
		tv_title.setText(title);
		textView.setText(content);
		Button button_ok = (Button) view.findViewById(R.id.ok);
		// The right text labels ok and the left text labels cancel; neither button dismisses by
		// itself.
		button_ok.setText(rightButtonText);
		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogCallBackRight.click(mDivDialog);
			}
		});
		Button button_cancel = (Button) view.findViewById(R.id.cancel);
		button_cancel.setText(leftButtonText);
		button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogCallBackLeft.click(mDivDialog);
			}
		});
		mDivDialog.setContentView(view);
		mDivDialog.setFullParams(context);
		mDivDialog.show();

	}

	/**
	 * Installs a key listener that sets isBack on a first, non-repeated Back press. It then
	 * returns isBack as it stands at this call, before any press this listener could see.
	 */
	public boolean backKey() {
		mDivDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					isBack = true;
				}
				// Returning false leaves the Back key to the dialog's normal handling.
				return false;
			}
		});
		return isBack;
	}
	public void backKeyListener(final BackListener listener) {
		mDivDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					// Only events with repeat count 0 pass, so auto-repeats while Back is held are
					// ignored. Returning false keeps the dialog's own Back handling.
					listener.use();
				}
				return false;
			}
		});
	}

	public void dismiss() {
		// Both helpers tolerate a null mDivDialog, which callers may set because the field is
		// public.
		if (mDivDialog != null) {
			mDivDialog.dismiss();
		}
	}

	public boolean isShowing() {
		if (mDivDialog!=null) {
			return mDivDialog.isShowing();
		}else {
			return false;
		}
	}

}
