/*
 * Click callback handed the DivDialog whose button NewCommenDialog saw pressed.
 */
package com.calrenix.ppwhere.dialog;

import General.View.DivDialog;

public interface NewDialogCallBack {
	void click(DivDialog divDialog);
}
