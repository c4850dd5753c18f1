/*
 * Callback that RushBuyCountDownTimerView.stop calls after cancelling its countdown timer.
 */
package com.calrenix.ppwhere.view;

public interface StopTimer {
	// 完成倒计时
	public void complete();
}
