/*
 * Lets a caller draw its own progress UI in place of DialogResponsHandler's bar or dialog.
 */
package com.calrenix.serverrequest;

public interface RequestProgressInterface {
	void onRequestStart();
	void onProgress(int bytesWritten,  int totalSize);
	void onRequestFinish();
}
