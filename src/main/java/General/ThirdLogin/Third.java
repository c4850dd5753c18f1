/*
 * Drives third-party sign-in. It shows a chooser of provider buttons, either as an inflated popup
 * or dialog or by wiring buttons already in the Activity. When a button is clicked it starts the
 * matching ThirdLogin subclass, and it receives that login's result through the ThirdListener
 * methods it implements itself. A success closes the chooser, stores the returned ThirdBase in an
 * Rms store, then forwards to the caller's listener; errors and cancels are only forwarded. The
 * static helpers read and clear that store without needing an instance, and the host Activity must
 * pass its lifecycle and activity results through the matching methods.
 */
package General.ThirdLogin;

import General.Base.Rms;
import General.System.MyApplication;
import General.ThirdLogin.QQ.QQLogin;
import General.ThirdLogin.Sina.SinaLogin;
import General.ThirdLogin.WeiXin.WeiXinLogin;
import General.View.DivDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import app.general.lib.R;

public class Third implements ThirdListener, View.OnKeyListener, View.OnClickListener {

	/**
	 * Used for resources, styled attributes and view lookup, and passed as the Activity to every
	 * provider login.
	 */
	private Activity mContext;
	/**
	 * The provider login started most recently; each provider choice replaces it, and the
	 * lifecycle forwarders reach only this one. Null until a provider is chosen.
	 */
	private ThirdLogin mThirdLogin;
	// 回调方法
	private ThirdListener mListener;
	/**
	 * Above zero, popupLogin shows the chooser in a PopupWindow anchored at the view with this id;
	 * otherwise it uses a full-screen DivDialog.
	 */
	private int mParentId;
	/**
	 * The layout inflated by popupLogin; below zero, the buttons already present in the Activity
	 * are wired instead.
	 */
	private int mLayoutId;
	private int mStyleId;
	// login of all view
	private PopupWindow mWindow;
	/**
	 * Each popupLogin call creates either mWindow or this dialog, chosen by mParentId; dismiss and
	 * isShowing check the window first.
	 */
	private DivDialog mDivDialog;
	// hide view
	private boolean mShowQQ;
	private boolean mShowSina;
	/**
	 * Even when true, the WeiXin button is hidden if MyApplication.isAppExit returns false for
	 * WX_PACKGER.
	 */
	private boolean mShowWeiXin;
	private boolean mShowAliPay;
	/**
	 * When true, a Back press on the inflated chooser closes it and reports a cancel.
	 */
	private boolean mKeyCodeBack;

	/**
	 * The Rms key holding the type name of the last saved login; the suffixed keys below are
	 * prefixed with a type name, e.g. a QQ token goes under "QQ_accesstoken".
	 */
	private static final String RMS_KEY_THIRDTYPE = "thirdtype";
	private static final String RMS_KEY_ACCESSTOKEN = "_accesstoken";
	private static final String RMS_KEY_OPENID = "_openid";
	private static final String RMS_KEY_NICKNAME = "_nickname";
	private static final String RMS_KEY_ICONURL = "_iconurl";
	private static final String RMS_KEY_SEX = "_sex";

	/**
	 * Appended to the package name to form the store name, so every method here reads and writes
	 * the same store.
	 */
	private static final String RMS_NAME = "_Third";

	private static final String WX_PACKGER = "com.tencent.mm";

	/**
	 * With no parent id, popupLogin uses a dialog, and the library layout and style are used.
	 */
	public Third(Activity context) {
		this(context, -1, R.layout.thirdlogin_frame, R.style.DivThirdLogin);
	}

	public Third(Activity context, int parentid) {
		this(context, parentid, R.layout.thirdlogin_frame, R.style.DivThirdLogin);
	}

	public Third(Activity context, int parentid, int styleId) {
		this(context, parentid, R.layout.thirdlogin_frame, styleId, null);
	}

	public Third(Activity context, int parentid, int styleId, ThirdListener listener) {
		this(context, parentid, R.layout.thirdlogin_frame, styleId, listener);
	}

	public Third(Activity context, int parentid, ThirdListener listener) {
		this(context, parentid, R.layout.thirdlogin_frame, R.style.DivThirdLogin, listener);
	}

	public Third(Activity context, int parentid, int layoutId, int styleId) {
		this(context, parentid, layoutId, styleId, null);
	}

	/**
	 * The style is applied last because setStyleId reads styled attributes through mContext.
	 */
	public Third(Activity context, int parentid, int layoutId, int styleId, ThirdListener listener) {
		mContext = context;
		mParentId = parentid;
		mLayoutId = layoutId;
		mListener = listener;
		setStyleId(styleId);
	}

	public void setThirdListener(ThirdListener listener) {
		mListener = listener;
	}

	public void setParentId(int parentid) {
		mParentId = parentid;
	}

	public void setLayoutId(int layoutid) {
		mLayoutId = layoutid;
	}

	/**
	 * Reloads the show flags and the Back flag from the ThirdLogin styleable, using DivThirdLogin
	 * as the default style; a missing attribute counts as true. Passing -1 keeps the current
	 * values, and since the fields start false, building with -1 hides every provider button found
	 * and turns off Back handling.
	 */
	public void setStyleId(int styleId) {
		// 重新加载
		if (styleId != -1) {
			mStyleId = styleId;
			TypedArray array = mContext.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, mStyleId);
			mShowQQ = array.getBoolean(8, true);
			mShowSina = array.getBoolean(10, true);
			mShowWeiXin = array.getBoolean(9, true);
			mShowAliPay = array.getBoolean(11, true);
			mKeyCodeBack = array.getBoolean(13, true);
			// The flags have already been copied out, so the array can go back to the framework.
			array.recycle();
		}
	}

	/**
	 * The hide calls only change flags; they take effect on the next popupLogin or initLogin,
	 * which read the flags while wiring buttons.
	 */
	public void doHideQQ() {
		mShowQQ = false;
	}

	public void doHideSina() {
		mShowSina = false;
	}

	public void doHideWeiXin() {
		mShowWeiXin = false;
	}

	public void doHideALiPay() {
		mShowAliPay = false;
	}

	/**
	 * Closes the chooser and stores the data before notifying the caller, so the listener can
	 * already read it back through getThirdBase or isAutoThirdLogin.
	 */
	@Override
	public void onSucess(ThirdBase data) {
		this.dismiss();
		saveThirdBase(mContext, data);
		if (mListener != null) {
			mListener.onSucess(data);
		}
	}

	/**
	 * Only forwarded; the chooser stays open.
	 */
	@Override
	public void onError(String message) {
		if (mListener != null) {
			mListener.onError(message);
		}
	}

	@Override
	public void onCancel() {
		if (mListener != null) {
			mListener.onCancel();
		}
	}

	/**
	 * Closes whichever container popupLogin created; if a PopupWindow exists but is hidden, the
	 * dialog is still checked.
	 */
	public void dismiss() {
		if (mWindow != null && mWindow.isShowing()) {
			mWindow.dismiss();
		} else if (mDivDialog != null && mDivDialog.isShowing()) {
			mDivDialog.dismiss();
		}
	}

	/**
	 * Creates a new window or dialog on each call. Each button found is either hidden when its
	 * flag is off or given this as its click listener, and buttons missing from the layout are
	 * skipped.
	 */
	public void popupLogin() {
		// win set
		if (mLayoutId < 0) {
			initLogin();
		} else {
			// login layout
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = mInflater.inflate(mLayoutId, null);
			// Routes key events to onKey, which handles Back.
			view.setOnKeyListener(this);
			if (mParentId > 0) {
				mWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			} else {
				mDivDialog = new DivDialog(mContext);
				mDivDialog.setContentView(view);
				mDivDialog.setFullParams(mContext);
			}
			View closebtn = view.findViewById(R.id.thirdlogin_close);
			if (closebtn != null) {
				closebtn.setOnClickListener(this);
			}
			View qqbtn = view.findViewById(R.id.thirdlogin_qq);
			if (qqbtn != null) {
				if (!mShowQQ) {
					qqbtn.setVisibility(View.GONE);
				} else {
					qqbtn.setOnClickListener(this);
				}
			}
			View sinabtn = view.findViewById(R.id.thirdlogin_sina);
			if (sinabtn != null) {
				if (!mShowSina) {
					sinabtn.setVisibility(View.GONE);
				} else {
					sinabtn.setOnClickListener(this);
				}
			}
			View weixinbtn = view.findViewById(R.id.thirdlogin_weixin);
			if (weixinbtn != null) {
				// WeiXin is hidden when it is turned off or when MyApplication.isAppExit returns
				// false for the WeiXin package.
				if (!mShowWeiXin || !MyApplication.isAppExit(mContext, WX_PACKGER)) {
					weixinbtn.setVisibility(View.GONE);
				} else {
					weixinbtn.setOnClickListener(this);
				}
			}
			View alipaybtn = view.findViewById(R.id.thirdlogin_alipay);
			if (alipaybtn != null) {
				if (!mShowAliPay) {
					alipaybtn.setVisibility(View.GONE);
				} else {
					alipaybtn.setOnClickListener(this);
				}
			}
			if (mParentId > 0) {
				mWindow.setBackgroundDrawable(new BitmapDrawable());
				mWindow.setFocusable(true);
				mWindow.setTouchable(true);
				mWindow.setOutsideTouchable(false);
				// The parent id must name a view in the Activity's current layout; it serves only
				// as the anchor, and the popup fills the screen from the top.
				View parent = mContext.findViewById(mParentId);
				mWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
			} else {
				mDivDialog.show();
			}
		}
	}

	/**
	 * Does the same button wiring as popupLogin, but on views in the Activity and without a window
	 * or dialog, so dismiss and isShowing act only on what an earlier popupLogin created.
	 */
	public void initLogin() {
		View closebtn = mContext.findViewById(R.id.thirdlogin_close);
		if (closebtn != null) {
			closebtn.setOnClickListener(this);
		}
		View qqbtn = mContext.findViewById(R.id.thirdlogin_qq);
		if (qqbtn != null) {
			if (!mShowQQ) {
				qqbtn.setVisibility(View.GONE);
			} else {
				qqbtn.setOnClickListener(this);
			}
		}
		View sinabtn = mContext.findViewById(R.id.thirdlogin_sina);
		if (sinabtn != null) {
			if (!mShowSina) {
				sinabtn.setVisibility(View.GONE);
			} else {
				sinabtn.setOnClickListener(this);
			}
		}
		View weixinbtn = mContext.findViewById(R.id.thirdlogin_weixin);
		if (weixinbtn != null) {
			if (!mShowWeiXin || !MyApplication.isAppExit(mContext, WX_PACKGER)) {
				weixinbtn.setVisibility(View.GONE);
			} else {
				weixinbtn.setOnClickListener(this);
			}
		}
		View alipaybtn = mContext.findViewById(R.id.thirdlogin_alipay);
		if (alipaybtn != null) {
			if (!mShowAliPay) {
				alipaybtn.setVisibility(View.GONE);
			} else {
				alipaybtn.setOnClickListener(this);
			}
		}
	}

	/**
	 * The lifecycle forwarders do nothing until a provider login has been started.
	 */
	public void onPause() {
		if (mThirdLogin != null) {
			mThirdLogin.onPause();
		}
	}

	public void onResume() {
		if (mThirdLogin != null) {
			mThirdLogin.onResume();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mThirdLogin != null) {
			mThirdLogin.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onDestroy() {
		if (mThirdLogin != null) {
			mThirdLogin.onDestroy();
		}
	}

	public static void doLogout(Activity context) {
		doLogout(context, R.style.DivThirdLogin);
	}

	/**
	 * Clears the stored type, then for Sina, QQ, WeiXin, Twitter and FaceBook empties the token,
	 * open id, nickname and icon url and sets sex to 0. Nothing is written when no type is stored.
	 */
	public static void doLogout(Activity context, int styleId) {
		Rms rms = new Rms(context, context.getPackageName() + RMS_NAME);
		String thirdtype = rms.readString(RMS_KEY_THIRDTYPE, "");
		if (thirdtype != null && thirdtype.length() > 0) {
			String[] thirdtypes = new String[] { ThirdType.Sina.name(), ThirdType.QQ.name(), ThirdType.WeiXin.name(), ThirdType.Twitter.name(), ThirdType.FaceBook.name() };
			// After this, getThirdBase(Context) returns null and isAutoThirdLogin returns false.
			rms.saveString(RMS_KEY_THIRDTYPE, "");
			for (int i = 0; i < thirdtypes.length; i++) {
				thirdtype = thirdtypes[i];
				rms.saveString(thirdtype + RMS_KEY_ACCESSTOKEN, "");
				rms.saveString(thirdtype + RMS_KEY_OPENID, "");
				rms.saveString(thirdtype + RMS_KEY_NICKNAME, "");
				rms.saveString(thirdtype + RMS_KEY_ICONURL, "");
				rms.saveInt(thirdtype + RMS_KEY_SEX, 0);
			}
		}
	}

	/**
	 * Writes the type name first, then each field under a key prefixed with that name, e.g.
	 * "WeiXin_openid".
	 */
	private static void saveThirdBase(Context context, ThirdBase data) {
		Rms rms = new Rms(context, context.getPackageName() + RMS_NAME);
		rms.saveString(RMS_KEY_THIRDTYPE, data.mThirdType);
		rms.saveString(data.mThirdType + RMS_KEY_ACCESSTOKEN, data.mAccessToken);
		rms.saveString(data.mThirdType + RMS_KEY_OPENID, data.mOpenId);
		rms.saveString(data.mThirdType + RMS_KEY_NICKNAME, data.mNickName);
		rms.saveString(data.mThirdType + RMS_KEY_ICONURL, data.mIconUrl);
		rms.saveInt(data.mThirdType + RMS_KEY_SEX, data.mSex);
	}

	/**
	 * Reads one type's saved fields even when that type is not the stored current one; missing
	 * values come back as empty strings and sex as SEX_GIRL.
	 */
	public static ThirdBase getThirdBase(Context context, String thirdtype) {
		Rms rms = new Rms(context, context.getPackageName() + RMS_NAME);
		ThirdBase data = new ThirdBase();
		data.mThirdType = thirdtype;
		data.mAccessToken = rms.readString(data.mThirdType + RMS_KEY_ACCESSTOKEN, "");
		data.mOpenId = rms.readString(data.mThirdType + RMS_KEY_OPENID, "");
		data.mNickName = rms.readString(data.mThirdType + RMS_KEY_NICKNAME, "");
		data.mIconUrl = rms.readString(data.mThirdType + RMS_KEY_ICONURL, "");
		data.mSex = rms.readInt(data.mThirdType + RMS_KEY_SEX, ThirdBase.SEX_GIRL);
		return data;
	}

	/**
	 * Returns null when no type is stored, as after doLogout, and otherwise the saved data for the
	 * stored type.
	 */
	public static ThirdBase getThirdBase(Context context) {
		Rms rms = new Rms(context, context.getPackageName() + RMS_NAME);
		String thirdtype = rms.readString(RMS_KEY_THIRDTYPE, "");
		if (thirdtype != null && thirdtype.length() > 0) {
			return getThirdBase(context, thirdtype);
		}
		return null;
	}

	public static String getThirdType(Context context) {
		Rms rms = new Rms(context, context.getPackageName() + RMS_NAME);
		String thirdtype = rms.readString(RMS_KEY_THIRDTYPE, "");
		return thirdtype;
	}

	/**
	 * True when a type name is stored, meaning a successful login was saved and not cleared since.
	 */
	public static boolean isAutoThirdLogin(Context context) {
		String thirdtype = getThirdType(context);
		if (thirdtype != null && thirdtype.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the window first, so once a PopupWindow has been created the dialog state is ignored.
	 */
	public boolean isShowing() {
		if (mWindow != null) {
			return mWindow.isShowing();
		} else if (mDivDialog != null) {
			return mDivDialog.isShowing();
		}
		return false;
	}

	/**
	 * Only the ACTION_DOWN of Back counts, so one press closes the chooser and reports one cancel.
	 * Returning false lets the event continue to default handling.
	 */
	@Override
	public boolean onKey(View arg0, int keycode, KeyEvent event) {
		if (mKeyCodeBack && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keycode == KeyEvent.KEYCODE_BACK) {
				this.dismiss();
				this.onCancel();
			}
		}
		return false;
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 != null) {
			int id = arg0.getId();
			onLogin(id);
		}
	}

	/**
	 * These let a caller start a provider without a button press.
	 */
	public void onLoginQQ() {
		onLogin(R.id.thirdlogin_qq);
	}

	public void onLoginWeiXin() {
		onLogin(R.id.thirdlogin_weixin);
	}

	public void onLoginSina() {
		onLogin(R.id.thirdlogin_sina);
	}

	public void onLoginAliPay() {
		onLogin(R.id.thirdlogin_alipay);
	}

	/**
	 * The close id dismisses and reports a cancel. A provider id creates a new provider login with
	 * this as its listener, stores it in mThirdLogin and starts it. Any other id does nothing.
	 */
	public void onLogin(int id) {
		if (id == R.id.thirdlogin_close) {
			this.dismiss();
			this.onCancel();
		} else if (id == R.id.thirdlogin_qq) {
			mThirdLogin = new QQLogin(mContext, this, mStyleId);
			mThirdLogin.login();
		} else if (id == R.id.thirdlogin_weixin) {
			mThirdLogin = new WeiXinLogin(mContext, this, mStyleId);
			mThirdLogin.login();
		} else if (id == R.id.thirdlogin_sina) {
			mThirdLogin = new SinaLogin(mContext, this, mStyleId);
			mThirdLogin.login();
		} else if (id == R.id.thirdlogin_alipay) {
		}
	}
}
