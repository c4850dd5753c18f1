/*
 * Lifecycle hooks, resume state, a shared Handler, a progress dialog and the owning Activity. Both
 * the screen base classes and their ExternActivity delegate implement it.
 */
package com.calrenix.uibase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public interface ExternActivityInterface {
    public void onCreate(Bundle savedInstanceState);
    public void onDestroy();
    public void onResume();
    public void onPause();
    public boolean isResume();
    public void showProgressDialog();
    public void closeProgressDailog();
    public Handler getBaseHandler();
    public Activity getCurActivity();
}
