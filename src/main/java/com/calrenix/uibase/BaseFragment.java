/*
 * Gives a support Fragment the same delegation as BaseActivity, but binds the ExternActivity and
 * analytics calls to the host activity. It keeps the inflated root view across view re-creation,
 * so initView runs once per fragment instance.
 */
package com.calrenix.uibase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseFragment extends Fragment implements ExternActivityInterface {
  private ExternActivity mExten;
  private Activity mParentActivity;
  View mRootView;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The delegate is bound to the host activity, so BaseApp registers and unregisters the host,
    // not the fragment.
    mExten = new ExternActivity(getActivity());
    mExten.onCreate(savedInstanceState);
    // getCurActivity returns this stored value, which is null before onCreate.
    mParentActivity = getActivity();
      PushAgent.getInstance(mParentActivity).onAppStart();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mExten.onDestroy();
    mExten = null;
  }
  
  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(getActivity()); // 使用友盟统计模块
    mExten.onResume();
  }
  
  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(getActivity());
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
    return mParentActivity;
  }
  // 在 onCreateView 生成 mRootView 后才可使用
  public View findViewById(int id) {
     return mRootView.findViewById(id);
  }

  abstract public int getLayoutId();

  abstract public void initView();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // => 生成页面时调用的函数，用以返回页面的对象，记录每一个 fragment 对应的 rootview
    if (mRootView != null) {
      // When the view is created again, the cached view is first removed from its old parent,
      // because a View can have only one parent and adding it again throws IllegalStateException.
      ViewGroup tmp = (ViewGroup) mRootView.getParent();
      if (tmp != null) {
        tmp.removeView(mRootView);
      }
    } else {
      // attachToRoot is false because the fragment manager attaches the returned view itself;
      // initView runs only on this first inflate.
      mRootView = inflater.inflate(getLayoutId(), container, false);
      initView();
    }
    return mRootView;
  }

  public View getRootView() {
    return mRootView;
  }

  public void onPageSelected(int position) { // 页面被选中时的回调，默认不做处理
  }
}
