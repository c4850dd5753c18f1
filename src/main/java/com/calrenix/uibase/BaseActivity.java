/*
 * A portrait-locked Activity that hands lifecycle bookkeeping, the shared Handler and the
 * reference-counted progress dialog to an ExternActivity. It also reports resume and pause to
 * MobclickAgent.
 */
package com.calrenix.uibase;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends Activity implements ExternActivityInterface {
  private ExternActivity mExten;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ); //固定到竖屏模式
    // The delegate is created here, so isResume and getBaseHandler are valid only between onCreate
    // and onDestroy.
    mExten = new ExternActivity(this);
    mExten.onCreate(savedInstanceState);
    PushAgent.getInstance(this).onAppStart();
  }
  
  @Override
  public void onDestroy(){
    super.onDestroy();
    mExten.onDestroy();
    // Once the delegate is nulled after onDestroy, the two progress-dialog methods become no-ops
    // instead of throwing.
    mExten = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    mExten.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    mExten.onPause();
  }

  @Override
  public boolean isResume() {
    return mExten.isResume();
  }

  @Override
  public void showProgressDialog() {
    if (mExten != null) {
      mExten.showProgressDialog();
    }
  }
  
  @Override
  public void closeProgressDailog() {
    if (mExten != null) {
      mExten.closeProgressDailog();
    }
  }

  @Override
  public Handler getBaseHandler() {
    return mExten.getBaseHandler();
  }

  @Override
  public Activity getCurActivity() {
    return this;
  }

  public void exitSystem(int exitCode) {
    // Analytics are told the process is ending before System.exit terminates it, since nothing
    // runs after exit.
    MobclickAgent.onKillProcess(this);
    System.exit(exitCode);
  }

  public void exitSystem() {
    exitSystem(0);
  }
}
