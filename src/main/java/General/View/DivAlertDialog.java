/*
 * Shows a styled message dialog built from the general_alert layout. The two shorter forms pass
 * null for the listener and the cancel text, so they show only the confirm button. The full form
 * fills in the title and message and wires both buttons to one shared click handler. That handler
 * passes BUTTON_POSITIVE as which. showQuit builds on the full form with string resources.
 */
package General.View;

import General.View.AlertDialog.AlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.general.lib.R;

/**
 * Message dialog with a title, a message, a confirm button and, if its text is given, a cancel
 * button. Either button closes it; confirm then calls the listener, if any.
 */
public class DivAlertDialog {

	public static void show(Context context, String title, String message, String define) {
		show(context, title, message, define, null, null);
	}

	public static void show(Context context, String title, String message, String define,
			DialogInterface.OnClickListener listener) {
		show(context, title, message, define, listener, null);
	}

	public static void show(Context context, String title, String message, String define,
			final DialogInterface.OnClickListener listener, String cancel) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create(R.style.LightDialog);
		dialog.show();
		// The findViewById calls below only find the layout's views once this content is set, so
		// they must come after it.
		dialog.setContentView(R.layout.general_alert);
		((TextView) dialog.findViewById(R.id.alert_title)).setText(title);
		((TextView) dialog.findViewById(R.id.alert_message)).setText(message);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismissal comes first for both buttons; the id check keeps the cancel button
				// from reaching the listener.
				if (listener != null && v.getId() == R.id.alert_define) {
					listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		};
		Button button = (Button) dialog.findViewById(R.id.alert_define);
		button.setText(define);
		button.setOnClickListener(click);
		button = (Button) dialog.findViewById(R.id.alert_cancel);
		// With no cancel text the button is hidden and gets no listener, so the dialog closes only
		// through confirm or by being cancelled.
		if (cancel == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(cancel);
			button.setOnClickListener(click);
		}
	}

	/**
	 * Asks before closing the activity.
	 */
	public static void showQuit(final Activity activity) {
		show(activity, activity.getString(R.string.alt_tiltle), activity.getString(R.string.alt_quit),
				activity.getString(R.string.alt_define), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs after the shared handler has already dismissed the dialog.
						activity.finish();
					}
				}, activity.getString(R.string.alt_cancel));
	}
}
