/*
 * Shared lifecycle state for a delegate: a resumed flag set by onResume and cleared by onPause, a
 * Handler made in onCreate, and registration of the owning Activity with BaseApp between onCreate
 * and onDestroy.
 */
package com.calrenix.uibase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.calrenix.appbase.BaseApp;

public abstract class ExternBaseActivity implements ExternActivityInterface {
    private boolean mbResumed = false; // 记录当前页面是否处于显示状态
    protected Handler mBaseHandler;
    protected String LOTT_CODE;
    private final Activity mAcitivityOwner;
    public ExternBaseActivity(Activity owner) {
        mAcitivityOwner = owner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A no-argument Handler binds to the looper of the calling thread, which is the UI thread
        // for lifecycle callbacks; getBaseHandler returns null before this runs.
        mBaseHandler = new Handler();
        BaseApp.getCurApp().addActivity(mAcitivityOwner);
    }
    @Override
    public void onDestroy() {
        BaseApp.getCurApp().removeActivity(mAcitivityOwner);
    }

    @Override
    public void onResume() {
        mbResumed = true;
    }
    
    @Override
    public void onPause() {
        mbResumed = false;
    }
    
    @Override
    public boolean isResume() {
        return mbResumed;
    }
    
    @Override
    public Handler getBaseHandler() {
        return mBaseHandler;
    }

    @Override
    public Activity getCurActivity() {
        return mAcitivityOwner;
    }
}
