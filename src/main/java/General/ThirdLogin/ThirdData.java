/*
 * Base for provider code that gathers a login result. Subclasses fill mThirdBase and report
 * through the obtain methods, which post a message to a Handler, so the listener is called on the
 * thread that built this object whichever thread reports. It also keeps one progress dialog, a
 * cancel flag and a flag for whether user info should be fetched.
 */
package General.ThirdLogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.general.lib.R;

public abstract class ThirdData {

	/**
	 * Message codes that mHandler switches on.
	 */
	private static final int ON_COMPLETE = 0;
	private static final int ON_ERROR = 1;
	private static final int ON_CANCEL = 2;

	private ThirdListener mThirdListener;
	private ProgressDialog mDialog;
	private boolean mIsCaneled;
	private int mStyleId;
	private boolean mGetUserInfo = true;
	public Context mContext;
	public ThirdBase mThirdBase = new ThirdBase();

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the
	 * constructing thread. Each callback is dropped when there is no listener.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ON_COMPLETE:
				if (mThirdListener != null) {
					mThirdListener.onSucess((ThirdBase) msg.obj);
				}
				break;
			case ON_ERROR:
				String message = (String) msg.obj;
				if (mThirdListener != null) {
					mThirdListener.onError(message);
				}
				break;
			case ON_CANCEL:
				if (mThirdListener != null) {
					mThirdListener.onCancel();
				}
				break;
			}
		}
	};

	public ThirdData(Context context, ThirdListener listener, String thirdtype, int styleId) {
		mContext = context;
		mThirdListener = listener;
		mThirdBase.mThirdType = thirdtype;
		mStyleId = styleId;
	}

	/**
	 * Has no listener and type Normal, so reports from this instance reach no one.
	 */
	public ThirdData(Context context, int styleId) {
		this(context, null, ThirdType.Normal.name(), styleId);
	}

	public abstract void updateUserInfo();

	public abstract void updateThirdBase(Object arg);

	/**
	 * Shows at most one progress dialog; dismissDialog clears the reference so a later call can
	 * show a new one.
	 */
	public void showDialog() {
		if (mDialog == null) {
			mDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.thirdlogin_msg));
		}
	}

	public void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Reports the shared mThirdBase that subclasses fill in.
	 */
	public void obtainComplete() {
		this.obtainComplete(mThirdBase);
	}

	public void obtainComplete(ThirdBase data) {
		Message msg = mHandler.obtainMessage();
		msg.what = ON_COMPLETE;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	public void obtainError() {
		Message msg = mHandler.obtainMessage();
		msg.what = ON_ERROR;
		msg.obj = mContext.getString(R.string.thirdlogin_fail_default);
		mHandler.sendMessage(msg);
	}

	/**
	 * Inserts the message into the thirdlogin_fail format string.
	 */
	public void obtainError(String message) {
		Message msg = mHandler.obtainMessage();
		msg.what = ON_ERROR;
		msg.obj = mContext.getString(R.string.thirdlogin_fail, message);
		mHandler.sendMessage(msg);
	}

	public void obtainCancel() {
		Message msg = mHandler.obtainMessage();
		msg.what = ON_CANCEL;
		mHandler.sendMessage(msg);
	}

	public void unGetUserInfo() {
		mGetUserInfo = false;
	}

	public void cancel() {
		mIsCaneled = true;
	}

	public boolean isCancel() {
		return mIsCaneled;
	}

	public boolean isGetUserInfo() {
		return mGetUserInfo;
	}

	public void updateThirdBase(String accessToken, String openId) {
		mThirdBase.mAccessToken = accessToken;
		mThirdBase.mOpenId = openId;
	}
}
