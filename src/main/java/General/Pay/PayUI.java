/*
 * Wraps the inflated picker either in a full-size PopupWindow anchored to an Activity view or in a
 * DivDialog, chosen by mParentId. It then shows, hides and reports on whichever one was built.
 * initView must run first, because until then neither window exists and show, dismiss and
 * isShowing do nothing.
 */
package General.Pay;

import General.Animation.Anim;
import General.View.DivDialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.general.lib.R;

public class PayUI {
	
	private PopupWindow mWindow;
	private DivDialog mDivDialog;
	
	private Activity mContext;
	private int mParentId;
	private boolean mIsAnim;
	/**
	 * The pay_anim view inside the content, which receives the style background and the
	 * bottom-to-top animation.
	 */
	private View mShareAnim;
	private PayStyle mShareStyle;
	
	/**
	 * [指定父视图显示支付列表]
	 * 
	 * @param mParentId [mParentId <= 0 时用DivDialog显示]
	 */
	public PayUI(Activity mContext, int mParentId, boolean mIsAnim, PayStyle mShareStyle) {
		this.mContext = mContext;
		this.mParentId = mParentId;
		this.mIsAnim = mIsAnim;
		this.mShareStyle = mShareStyle;
	}
	
	public boolean isDialog() {
		return mDivDialog != null;
	}
	
	public void initView(View contentView) {
		// A positive id selects the popup and zero or a negative id selects the dialog, so only
		// one of mWindow and mDivDialog is ever set.
		if (mParentId > 0) {
			// 创建弹出窗口
			mWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			// 创建对话框
			mDivDialog = new DivDialog(mContext);
			// 设置包含行数据列表项的区块
			mDivDialog.setContentView(contentView);
			// 设置窗口参数
			mDivDialog.setFullParams(mContext);
		}
		mShareAnim = contentView.findViewById(R.id.pay_anim);
		// 设置背景
		if (mShareStyle.mDivBg > 0) {
			mShareAnim.setBackgroundResource(mShareStyle.mDivBg);
		}
	}
	
	public void show() {
		if (mParentId > 0 && mWindow != null) {
			if (mIsAnim) {
				Anim.setAnimBottomToTop(mContext, mShareAnim);
			}
			mWindow.setFocusable(true);
			mWindow.setTouchable(true);// 这个属性默认是true
			mWindow.setOutsideTouchable(false);// 窗口之外不可点击
			// Anchored to the Activity view whose id is mParentId, at the top with no offset.
			mWindow.showAtLocation((View) mContext.findViewById(mParentId), Gravity.TOP, 0, 0);
		} else if (mDivDialog != null) {
			// 动画
			if (mIsAnim) {
				Anim.setAnimBottomToTop(mContext, mShareAnim);
			}
			mDivDialog.show();
		}
	}
	
	public void dismiss() {
		if (mWindow != null && mWindow.isShowing()) {
			mWindow.dismiss();
		} else if (mDivDialog != null && mDivDialog.isShowing()) {
			mDivDialog.dismiss();
		}
	}
	
	public boolean isShowing() {
		boolean mShowing;
		if (mWindow != null) {
			mShowing = mWindow.isShowing();
		} else if (mDivDialog != null) {
			mShowing = mDivDialog.isShowing();
		} else {
			mShowing = false;
		}
		return mShowing;
	}
	
}
