/*
 * Click callback handed the AlertDialog from CommenDialog, so it can dismiss it.
 */
package com.calrenix.ppwhere.dialog;

import android.app.AlertDialog;

public interface DialogCallBack {
	void click(AlertDialog dialog);
}
