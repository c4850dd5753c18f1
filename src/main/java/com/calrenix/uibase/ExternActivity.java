/*
 * Keeps one progress dialog per owner and counts overlapping requests, so the dialog closes only
 * when the last caller closes it.
 */
package com.calrenix.uibase;

import android.app.Activity;
import android.app.ProgressDialog;

// 确保在 onCreate 后才执行相应的函数
public class ExternActivity extends ExternBaseActivity {

	private ProgressDialog mProgressDialog = null; 	// 显示正在联网状态的dialog
    private int nPDRef = 0;        // 同时只有显示一个progressdailog，防止在依次打开多个progressdialog时，只要关闭掉修一个，另外一个progrssdialog就始终在显示，因此需要使用引用计算的方式来处理

	public ExternActivity(Activity owner) {
        super(owner);
	}

	@Override
	public void showProgressDialog() {
		// For example, two show calls give a count of 2 and one dialog; one close drops the count
		// to 1 and the dialog stays; a second close dismisses it and resets the count to 0.
		nPDRef++;
		if(mProgressDialog == null || !mProgressDialog.isShowing()) {
		    // The fifth argument makes the dialog cancelable, so back can dismiss it while the
		    // count is still above zero.
		    mProgressDialog = ProgressDialog.show(getCurActivity(), "", "",true, true); // 参数3为显示进度条的动画
		    mProgressDialog.setContentView(R.layout.progressdialog);
		    mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		    mProgressDialog.setCanceledOnTouchOutside(false); //设置点击dailog外不会消失
		}
	}
	
	@Override
	public void closeProgressDailog() {
		if(nPDRef > 1) { //多个同时出现progressdialog的时候，不用关闭分，等其它的progressdialog关闭后再真正的关闭progrssdialog
			nPDRef--;
			return;
		}
		// If no dialog is showing (the user cancelled it), only the count is reset.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		nPDRef = 0;
	}

}
