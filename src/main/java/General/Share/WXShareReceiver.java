/*
 * Carries a share result back to a SnsPostListener through a local broadcast. The constructor
 * registers the receiver for an action made of the package name, an underscore and ACTION_SHARE.
 * The two static senders build the same action and add a code extra. onReceive turns the code into
 * a status, calls onComplete once and unregisters, so each instance handles at most one matching
 * broadcast.
 */
package General.Share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class WXShareReceiver extends BroadcastReceiver {
    public final static String ACTION_SHARE = "weixin_action_share";
    public final static String KEY_CODE_NAME = "weixin_key_code_name";
    /**
     * No case matches this value, so it is reported like a cancel, with 40000.
     */
    private final static int KEY_CODE_EXIT = -10000;

    private Activity mActivity;
    private SocializeListeners.SnsPostListener mListener;
    private SHARE_MEDIA mShareMedia;

    public WXShareReceiver(Activity activity, SocializeListeners.SnsPostListener listener, SHARE_MEDIA share_media) {
        IntentFilter filter = new IntentFilter();
        // For package com.example.app, the action is com.example.app_weixin_action_share.
        filter.addAction(new StringBuilder(activity.getPackageName()).append("_").append(ACTION_SHARE).toString());
        LocalBroadcastManager.getInstance(activity).registerReceiver(this, filter);
        mActivity = activity;
        mListener = listener;
        mShareMedia = share_media;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with any other action is ignored and leaves the receiver registered.
        if (intent != null && intent.getAction().equals(new StringBuilder(context.getPackageName())
                .append("_").append(ACTION_SHARE).toString())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && mListener != null) {
                // Bundle.getInt returns 0 when the key is absent, so a broadcast without a code is
                // reported as 200.
                int code = intent.getExtras().getInt(KEY_CODE_NAME);
                switch (code) {
                    case 0:
                        mListener.onComplete(mShareMedia, 200, null);//分享成功        
                        break;
                    case -4:
                        mListener.onComplete(mShareMedia, 404, null);//授权失败				 
                        break;
                    case -2:
                        mListener.onComplete(mShareMedia, 40000, null);//取消
                        break;
                    default:
                        mListener.onComplete(mShareMedia, 40000, null);
                        break;
                }
            }
            // This runs even with no extras or no listener, so the receiver is gone after the
            // first matching broadcast.
            destroy();
        }
    }

    public void destroy() {
        if (mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this);
        }
        // Clearing mActivity makes any later destroy call do nothing.
        mActivity = null;
    }

    /**
     * 发送分享退出的信息
     */
    public static void sendShareExitAction(Context context) {
        Intent intent = new Intent(new StringBuilder(context.getPackageName())
                .append("_").append(ACTION_SHARE).toString());
        // The exit code falls to the default case, so the listener gets 40000.
        intent.putExtra(KEY_CODE_NAME, KEY_CODE_EXIT);
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送分享action的信息
     */
    public static void sendShareAction(Context context, int code) {
        Intent intent = new Intent(new StringBuilder(context.getPackageName())
                .append("_").append(ACTION_SHARE).toString());
        intent.putExtra(KEY_CODE_NAME, code);
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
