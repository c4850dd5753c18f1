/*
 * Drives a WeChat sign-in. The constructor reads the app id from the style, creates the WeChat API
 * object and registers a local broadcast receiver. login() either reports a saved account at once
 * or asks WeiXinListener to request an authorization code. The code comes back when another
 * component calls sendLoginAction: WXReceiver picks up that broadcast and hands the code through
 * mHandler to WeiXinListener.run. onDestroy must be called to unregister the receiver.
 */
package General.ThirdLogin.WeiXin;

import General.ThirdLogin.Third;
import General.ThirdLogin.ThirdBase;
import General.ThirdLogin.ThirdListener;
import General.ThirdLogin.ThirdLogin;
import General.ThirdLogin.ThirdType;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import app.general.lib.R;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinLogin extends ThirdLogin{

    public static final String ACTION_LOGIN = "weixin_action_login";
    public static final String KEY_CODE_NAME = "weixin_key_code_name";

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this object. Messages with no code in obj are dropped, so a broadcast without the
     * extra reaches nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null){
                String mCode = (String) msg.obj;
                mListener.run(mCode);
            }
        }
    };

    private WeiXinListener mListener;
    private IWXAPI api;
    private String mWeiXinAppID = "";
    private WXReceiver mWXReceiver;

    public WeiXinLogin(Activity mActivity, ThirdListener mThirdListener, int mStyleID) {
        super(mActivity, mThirdListener, mStyleID);
        TypedArray mTypedArray = mActivity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, mStyleID);
        // index 2 of R.styleable.ThirdLogin holds the WeChat app id
        mWeiXinAppID = mTypedArray.getString(2);
        mTypedArray.recycle();
        api = WXAPIFactory.createWXAPI(mActivity, mWeiXinAppID);

        mWXReceiver = new WXReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action is the package name plus ACTION_LOGIN; for example, package com.example.app
        // gives com.example.app_weixin_action_login. sendLoginAction and WXReceiver build the same
        // string, so the two must stay in step.
        intentFilter.addAction(mActivity.getPackageName() + "_" + ACTION_LOGIN);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mWXReceiver, intentFilter);

        mListener = new WeiXinListener(mActivity, mThirdListener, mStyleID);
    }

    @Override
    public void onDestroy() {
        if (mWXReceiver != null){
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mWXReceiver);
        }
    }

    /**
     * Broadcasts the authorization code within this process only, to every WeiXinLogin instance
     * whose receiver is still registered.
     */
    public static void sendLoginAction(Context mContext, String mCode){
        Intent intent = new Intent(mContext.getPackageName() + "_" + ACTION_LOGIN);
        intent.putExtra(KEY_CODE_NAME, mCode);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void login() {
        ThirdBase mThirdBase = Third.getThirdBase(mActivity, ThirdType.WeiXin.name());
        // A non-empty saved openId counts as already signed in: the stored data goes straight to
        // the listener and no WeChat request is made.
        if (mThirdBase.mOpenId != null && mThirdBase.mOpenId.length() > 0){
            if (mThirdListener != null){
                mThirdListener.onSucess(mThirdBase);
            }
        }else{
            mListener.requestCode(api);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void logout() {

    }

    public class WXReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(context.getPackageName() + "_" + ACTION_LOGIN)){
                Bundle mBundle = intent.getExtras();
                if (mBundle != null){
                    String mCode = intent.getExtras().getString(KEY_CODE_NAME);
                    Message mMessage = mHandler.obtainMessage();
                    mMessage.obj = mCode;
                    mHandler.sendMessage(mMessage);
                }
            }
        }
    }
}
