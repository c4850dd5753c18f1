/*
 * Support Fragment base that reports Umeng page start and end under the string from getPagerName()
 * when isCheckLog() is true. It never checks for updates, makes no session calls, returns null
 * from getActName() and leaves view binding to initInjectedView.
 */
package General.Umeng.Update;

import General.Umeng.Update.Annotation.AutoView;
import General.Umeng.Update.Listen.UmengListener;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 自动加载 onActivityResult, initInjectedView
 */

public abstract class UmengFragmentPager extends Fragment implements UmengListener {

    @Override
    public boolean isCheckUpdate() {
        return false;
    }

    @Override
    public Class getActName() {
        return null;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    /**
     * 初始化加载view
     *
     * @param mView
     */

    public void initInjectedView(View mView) {
        AutoView.initInjectedView(this, mView);
    }

    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 所有页面都需要在 onResume,onPause 判断开启闭合连接
     */

    @Override
    public void onResume() {
        super.onResume();

        if (isCheckLog()) {
            // A null or empty name skips tracking, so a subclass can switch page tracking off per
            // instance while logging stays on.
            String mName = getPagerName();
            if (mName != null && mName.length() > 0) {
                MobclickAgent.onPageStart(mName);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isCheckLog()) {
            String mName = getPagerName();
            if (mName != null && mName.length() > 0) {
                MobclickAgent.onPageEnd(mName);
            }
        }
    }

    @Override
    public abstract String getPagerName();

    @Override
    public abstract boolean isCheckLog();

}
