/*
 * Support Fragment base that reports Umeng page start and end by the simple name of getActName()
 * when isCheckLog() is true. Unlike the activity bases, it makes no session calls, never checks
 * for updates and leaves view binding to the subclass through initInjectedView.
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

public abstract class UmengFragment extends Fragment implements UmengListener {

    @Override
    public boolean isCheckUpdate() {
        return false;
    }

    @Override
    public String getPagerName() {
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
            Class mName = getActName();
            if (mName != null) {
                MobclickAgent.onPageStart(mName.getSimpleName());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isCheckLog()) {
            Class mName = getActName();
            if (mName != null) {
                MobclickAgent.onPageEnd(mName.getSimpleName());
            }
        }
    }

    @Override
    public abstract Class getActName();

    @Override
    public abstract boolean isCheckLog();

}
