/*
 * Callback NewCommenDialog.backKeyListener runs on a first Back key press.
 */
package com.calrenix.ppwhere.dialog;

public interface BackListener {
	public void use();
}
