/*
 * Shows the loading state and error dialogs for an HttpBase request; subclasses supply show,
 * dismiss and getLoading. The sendMessage overloads put the text, a message code and an optional
 * Intent into a Message and post it to showEroor. showEroor then shows the matching
 * DivAlertDialog, which may retry the request or start the Intent. Pressing back stops the
 * connection.
 */
package General.Inter;

import General.Listener.DialogKeyBackListener;
import General.View.DivAlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.general.lib.R;

public abstract class HttpProcess implements DialogKeyBackListener, HttpProcessListener {

	/**
	 * Message codes for showEroor: NETWORK_AGAIN shows a retry dialog, NETWORK_MESSAGE a plain
	 * alert, and NETWORK_INTENT an alert whose button starts an Intent; only NETWORK_AGAIN is
	 * public, for callers of sendMessage(msg, what).
	 */
	public static final int	NETWORK_AGAIN	= 1;
	private static final int NETWORK_MESSAGE = 2;
	private static final int	NETWORK_INTENT	= 3;
	private static final String KEY_MSG	= "message";
	public HttpBase mHttpBase;

	public HttpProcess(HttpBase mHttpBase) {
		this.mHttpBase = mHttpBase;
	}

	public void sendMessage(String msg, Intent intent) {
		if (intent != null) {
			this.sendMessage(msg, intent, NETWORK_INTENT);
		} else {
			this.sendMessage(msg);
		}
	}

	public void sendMessage(String msg) {
		this.sendMessage(msg, NETWORK_MESSAGE);
	}

	public void sendMessage(String msg, int what) {
		this.sendMessage(msg, null, what);
	}

	public void sendMessage(String msg, Intent intent, int what) {
		// Nothing is posted for a null or empty message, or without an HttpBase and its Context;
		// otherwise the loading indicator is dismissed before the dialog is queued.
		if (msg != null && msg.length() > 0 && mHttpBase != null && mHttpBase.getContext() != null) {
			this.dismiss();
			Message sMessage = new Message();
			Bundle data = new Bundle();
			data.putString(KEY_MSG, msg);
			sMessage.setData(data);
			sMessage.what = what;
			if (intent != null) {
				sMessage.obj = intent;
			}
			if (showEroor != null) {
				showEroor.sendMessage(sMessage);
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the Looper of the
	 * thread that constructs this HttpProcess.
	 */
	public Handler showEroor = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mHttpBase != null && mHttpBase.getContext() != null) {
				Bundle data = msg.getData();
				if (data != null) {
					String message = data.getString(KEY_MSG);
					final Context context = mHttpBase.getContext();
					String title = context.getString(R.string.alt_tiltle);
					switch (msg.what) {
					case NETWORK_AGAIN:
						String define = context.getString(R.string.alt_again);
						String cancel = context.getString(R.string.alt_cancel);
						DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// The flag given to connectionHttp reflects whether a loading
								// indicator exists when the retry button is clicked.
								if (HttpProcess.this.getLoading() != null) {
									mHttpBase.connectionHttp(true);
								} else {
									mHttpBase.connectionHttp(false);
								}
							}
						};
						DivAlertDialog.show(context, title, message, define, mListener, cancel);
						break;
					case NETWORK_MESSAGE:
						define = context.getString(R.string.alt_define);
						DivAlertDialog.show(context, title, message, define);
						break;
					case NETWORK_INTENT:
						// The Intent travels in msg.obj; if it is null, no dialog is shown at all.
						final Intent intent = (Intent) msg.obj;
						if (intent != null) {
							mListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									context.startActivity(intent);
								}
							};
							define = context.getString(R.string.alt_define);
							DivAlertDialog.show(context, title, message, define, mListener);
						}
						break;
					}
				}
			}

		}
	};

	@Override
	public void onKeyBack() {
		// Called when back is pressed on the loading indicator; it stops the running connection.
		if (mHttpBase != null) {
			mHttpBase.stopConnection();
		}
	}

}
