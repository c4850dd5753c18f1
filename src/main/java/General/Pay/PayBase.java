/*
 * Holds one payment request: the host Activity, the callback listener, the order, optional handler
 * configs and the resolved style, plus the list of payment methods the picker shows. The
 * constructor builds that list by matching each entry of the style's method array against the
 * library's parallel name, package and icon arrays. getPayList then prunes the list and fills in
 * default icons, and the close methods remove entries by key. Pay reads this object while building
 * the picker, so removals made before pay() show up in the list that is displayed.
 */
package General.Pay;

import General.Pay.Alipay.AlixPayConfig;
import General.Pay.View.PayItemBase;
import General.Pay.WeiXin.WeiXinConfig;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

import app.general.lib.R;

import java.util.ArrayList;

/**
 * 配置支付
 *
 */
public class PayBase {
	
	public Activity mContext;
	// 支付回调接口
	public PayCallBackListener mListener = null;
	// 支付配置
	private ArrayList<PayItemBase> mBase = new ArrayList<PayItemBase>();
	// 支付宝
	public AlixPayConfig mAlixPayConfig;
	// 微信支付
	public WeiXinConfig mWeiXinConfig;
	// 订单
	public OrderBase mOrderBase = new OrderBase();
	// 样式
	public PayStyle mPayStyle;
	public int mPayStyleId;
	
	/**
	 * 默认样式
	 * @param mContext
	 * @param mOrderBase
	 */
	public PayBase(Activity mContext, OrderBase mOrderBase) {
		this(mContext, R.style.DivPay, null, mOrderBase);
	}
	
	/**
	 * 自定义样式
	 * @param mContext
	 * @param mStyleId
	 * @param mOrderBase
	 */
	public PayBase(Activity mContext, int mStyleId, OrderBase mOrderBase) {
		this(mContext, mStyleId, null, mOrderBase);
	}
	
	/**
	 * 自定义支付
	 * @param mContext
	 * @param mListener
	 * @param mOrderBase
	 */
	public PayBase(Activity mContext, PayCallBackListener mListener, OrderBase mOrderBase) {
		this(mContext, R.style.DivPay, mListener, mOrderBase);
	}
	
	/**
	 * 自定义支付
	 * @param mContext
	 * @param mStyleId
	 * @param mListener
	 * @param mOrderBase
	 */
	public PayBase(Activity mContext, int mStyleId, PayCallBackListener mListener, OrderBase mOrderBase) {
		this.mContext = mContext;
		this.mListener = mListener;
		this.mOrderBase = mOrderBase;
		this.mPayStyleId = mStyleId;
		mPayStyle = new PayStyle(mContext, mStyleId);
		TypedArray mDiv = mContext.getResources().obtainTypedArray(mPayStyle.mDivPay);
		TypedArray mName = mContext.getResources().obtainTypedArray(R.array.pay_div_name);
		String[] mPackName = mContext.getResources().getStringArray(R.array.pay_div_packname);
		TypedArray mIcon = mContext.getResources().obtainTypedArray(R.array.pay_div_icon);
		TypedArray mIconExit = mContext.getResources().obtainTypedArray(R.array.pay_div_exit_icon);
		boolean mRemove = mPayStyle.mIsDivRemoveExit;
		// mName, mPackName, mIcon and mIconExit are all read at the same index j, so these arrays
		// must run in parallel, and mPackName must be at least as long as mName.
		for (int i = 0; i < mDiv.length(); i++) {
			boolean add = false;
			int mItemKey = mDiv.getResourceId(i, -1);// 键
			if (mItemKey != -1) {
				String mItemName = mContext.getString(mItemKey);// 名字
				for (int j = 0; j < mName.length(); j++) {
					int mKey = mName.getResourceId(j, -1);// 键
					String mPackNameItem = mPackName[j];
					if (mItemKey == mKey) {
						PayItemBase base = new PayItemBase();
						base.mIcon = mIcon.getResourceId(j, -1);// 图片
						// If the matching package is not installed, the item switches to the exit
						// icon, and when mIsDivRemoveExit is true it is left out. Example: a
						// method whose package is missing, with the flag true, never enters mBase.
						boolean isExit = isAppExit(mContext, mPackNameItem);
						if (!isExit) {
							base.mIcon = mIconExit.getResourceId(j, -1);// 图片
						}
						base.mName = mItemName;// 名字
						base.mKey = mItemKey;// 键
						base.mClass = PayInit.getShareClass(base.mKey);// 类
						if (isExit || !mRemove) {
							mBase.add(base);
						}
						add = true;
						break;
					}
				}
				// An entry with no match in the name array is still added, but without a class, so
				// the next getPayList call removes it.
				if (!add) {
					PayItemBase base = new PayItemBase();
					base.mName = mItemName;// 名字
					base.mKey = mItemKey;// 键
					mBase.add(base);
				}
			}
		}
		mDiv.recycle();
		mName.recycle();
		mIcon.recycle();
		mIconExit.recycle();
	}
	
	public void setListener(PayCallBackListener mListener) {
		this.mListener = mListener;
	}
	
	public ArrayList<PayItemBase> getPayList() {
		// Walks backwards so that removing by index does not skip the next element; each call
		// changes mBase and returns that same list, not a copy.
		for (int x = mBase.size() - 1; x >= 0; x--) {
			PayItemBase mPayItemBase = mBase.get(x);
			if (mPayItemBase.mClass == null) {
				mBase.remove(x);
			} else {
				if (mPayItemBase.mIcon == -1) {
					// An icon of -1 means no icon resource was found in the arrays, so the style's
					// default icon takes its place.
					mBase.get(x).mIcon = mPayStyle.mDivIconDefault;// 默认
				}
			}
		}
		return mBase;
	}
	
	/**
	 * 移除指定键支付
	 */
	public void closeSeverClass(int mKey) {
		// Removes only the last entry with this key, because the loop stops at its first hit
		// counting from the end.
		for (int x = mBase.size() - 1; x >= 0; x--) {
			PayItemBase mPayItemBase = mBase.get(x);
			if (mPayItemBase.mKey == mKey) {
				mBase.remove(x);
				break;
			}
		}
	}
	
	/**
	 * 应用程序是否存在
	 * @param context
	 * @param packName 包名
	 * @return
	 */
	public boolean isAppExit(Context context, String packName) {
		boolean temp = true;
		// The phone package always counts as present without a lookup; any other name counts as
		// installed only if the package manager finds it.
		if (!packName.equals("com.android.phone")) {
			PackageInfo packageInfo;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(packName, 1);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
				e.printStackTrace();
			}
			if (packageInfo == null) {
				temp = false;
			}
		}
		return temp;
	}
	
	/**
	 * 移除短信支付 
	 */
	public void closeSms() {
		closeSeverClass(R.string.pay_div_sms);
	}
	
	/**
	 * 移除微信支付 
	 */
	public void closeWeiXin() {
		closeSeverClass(R.string.pay_div_weixin);
	}
	
	/**
	 * 移除支付宝支付
	 */
	public void closeAlipay() {
		closeSeverClass(R.string.pay_div_alipay);
	}
	
	/**
	 * 移除银联支付
	 */
	public void closeYinLian() {
		closeSeverClass(R.string.pay_div_yinlian);
	}
	
	public void setAlixPayConfig(AlixPayConfig mAlixPayConfig) {
		this.mAlixPayConfig = mAlixPayConfig;
	}
	
	public void setWeiXinConfig(WeiXinConfig mWeiXinConfig) {
		this.mWeiXinConfig = mWeiXinConfig;
	}
	
}
