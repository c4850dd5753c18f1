/*
 * Builds and shows a paged list of payment methods from a PayBase, and passes the host Activity's
 * lifecycle and result calls on to the pager that this list creates. Every public show method goes
 * through makePopupWindow. It checks the style and the list, inflates the pay_div layout, has
 * PayUI wrap it in a popup or a dialog, then builds a PayViewPager and stores it in mPayViewPager.
 * The Activity hooks and the pay shortcuts all act on that stored pager and do nothing until one
 * has been built. Building again replaces it, so they reach only the latest pager.
 */
package General.Pay;

import General.Pay.View.PayViewPager;
import General.System.MyLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import app.general.lib.R;

/**
 * 支付入口
 */
@SuppressWarnings("deprecation")
public class Pay {
	
	/**
	 * Set by each successful makePopupWindow call and null until the first one; a failed check
	 * leaves the earlier value in place.
	 */
	public PayViewPager mPayViewPager;
	
	/**
	 * [只初始化视图，不显示]
	 */
	public void initDivXml(PayBase mPayBase) {
		// Builds everything but skips PayUI.show, so the pager exists for the forwarding methods
		// while nothing is on screen.
		makePopupWindow(mPayBase, -1, false);
	}
	
	/**
	 * 显示支付列表
	 */
	public void pay(PayBase mPayBase) {
		makePopupWindow(mPayBase, -1, true);
	}

	/**
	 * [指定父视图显示支付列表]
	 * @param mParentId [mParentId <= 0 时用对话框显示]
	 */
	public void pay(PayBase mPayBase, int mParentId) {
		makePopupWindow(mPayBase, mParentId, true);
	}
	
	/**
	 * [指定父视图显示支付列表]
	 * @param mParentId [mParentId <= 0 时用对话框显示]
	 */
	private void makePopupWindow(PayBase mPayBase, int mParentId) {
		makePopupWindow(mPayBase, mParentId, true);
	}
	
	/**
	 * [指定父视图显示支付列表]
	 * @param mParentId [mParentId <= 0 时用对话框显示]
	 */
	private void makePopupWindow(PayBase mPayBase, int mParentId, boolean mShow) {
		final Activity mContext = mPayBase.mContext;
		// 配置格式错误
		if (mPayBase == null ||
				mPayBase.mPayStyle.mDivNumColumns <= 0 ||
				mPayBase.mPayStyle.mDivPageRows <= 0 ||
				mPayBase.getPayList().size() <= 0) {
			MyLog.show(mContext, R.string.pay_div_msg_null);
			return;
		}
		// 初始化布局
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.pay_div, null);
		// 创建弹出窗口
		final boolean mIsAnim = mPayBase.mPayStyle.mIsAnim;
		final PayUI mPayUI = new PayUI(mContext, mParentId, mIsAnim, mPayBase.mPayStyle);
		mPayUI.initView(contentView);
		View mItemView = contentView.findViewById(R.id.pay_view);
		// VIEW对象错误
		if (!(mItemView instanceof ViewPager)) {
			MyLog.show(mContext, R.string.pay_div_msg_null);
			return;
		}
		// 初始化VIEWPAGER
		mPayViewPager = new PayViewPager(mPayUI, mContext, contentView, mPayBase);
		mPayViewPager.notifyDataSetChanged();
		// 返回键事件
		final boolean mKeyCodeBack = mPayBase.mPayStyle.mIsKeyCodeBack;
		// The content view must be focusable in touch mode to receive the key events that the
		// listener below watches.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (mKeyCodeBack && event.getAction() == KeyEvent.ACTION_DOWN && 
						keyCode == KeyEvent.KEYCODE_BACK) {
					mPayUI.dismiss();
					if (mPayBase != null && mPayBase.mListener != null) {
						mPayBase.mListener.onPayCancel();
					}
				}
				// Returning false leaves the back press unconsumed, so after the dismiss and
				// cancel, other handlers still see it.
				return false;
			}
		});
		// 显示窗口
		if (mShow) {
			mPayUI.show();
		}
	}
	
	// *****************************************************************/
	// Activity事件转移
	// *****************************************************************/
	
	/**
	 * 在onDestroy中调用
	 */
	public void onDestroy() {
		if (mPayViewPager != null) {
			mPayViewPager.onDoDestroy();
		}
	}
	
	/**
	 * 在onPause中调用
	 */
	public void onPause() {
		if (mPayViewPager != null) {
			mPayViewPager.onDoPause();
		}
	}
	
	/**
	 * 在onResume中调用
	 */
	public void onResume() {
		if (mPayViewPager != null) {
			mPayViewPager.onDoResume();
		}
	}
	
	/**
	 * 在Activity:onActivityResult(int requestCode, int resultCode, Intent data) 中调用
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPayViewPager != null) {
			mPayViewPager.onDoResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 支付宝支付
	 */
	public void onPayAlipay() {
		if (mPayViewPager != null) {
			mPayViewPager.onPayChick(R.string.pay_div_alipay);
		}
	}
	
	/**
	 * 微信支付
	 */
	public void onPayWeiXin() {
		if (mPayViewPager != null) {
			mPayViewPager.onPayChick(R.string.pay_div_weixin);
		}
	}
	
	
	/**
	 * 银联支付
	 */
	public void onPayUpnp() {
		if (mPayViewPager != null) {
			mPayViewPager.onPayChick(R.string.pay_div_yinlian);
		}
	}
	
	/**
	 * 支付调用<br>
	 * R.string.pay_div_weixin <br>
	 * R.string.pay_div_alipay <br>
	 * R.string.pay_div_yinlian 
	 * @param mKey
	 */
	public void onPayChick(int mKey) {
		if (mPayViewPager != null) {
			mPayViewPager.onPayChick(mKey);
		}
	}

}
