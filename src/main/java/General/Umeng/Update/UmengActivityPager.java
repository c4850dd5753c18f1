/*
 * Same lifecycle wiring as UmengActivity: update check, online config, AutoView binding in
 * setContentView and session reporting. Pages here are named by the string from getPagerName()
 * instead of a class, and getActName() returns null.
 */
package General.Umeng.Update;

import General.Umeng.Update.Annotation.AutoView;
import General.Umeng.Update.Listen.UmengListener;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Activity 需要做声明，自动findview
 * Android 声明后自动加载
 */

public abstract class UmengActivityPager extends Activity implements UmengListener {

    /**
     * 所有Activity都需要加载的变量
     */

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (isCheckUpdate()){
            checkUpdate();
        }

        if (isCheckLog()){
            MobclickAgent.updateOnlineConfig(this);
        }
    }

    @Override
    public void setContentView(int mLayoutID) {
        super.setContentView(mLayoutID);
        // Runs after super.setContentView so the inflated views exist for binding.
        AutoView.initInjectedView(this);
    }

    /**
     * 自动检查更新
     */

    public void checkUpdate(){
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
    }

    /**
     * 所有页面都需要在 onResume,onPause 判断开启闭合连接
     */

    @Override
    public void onResume() {
        super.onResume();

        if (isCheckLog()){
            // A null or empty name skips page start and end, while the session call below still
            // runs when logging is on.
            String mName = getPagerName();
            if (mName != null && mName.length() > 0){
                MobclickAgent.onPageStart(mName);
            }
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isCheckLog()){
            // Uses the same getPagerName() value as onResume, so start and end are paired by name
            // only if that value does not change in between.
            String mName = getPagerName();
            if (mName != null && mName.length() > 0){
                MobclickAgent.onPageEnd(mName);
            }
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public Class getActName() {
        return null;
    }

    @Override
    public abstract String getPagerName();

    @Override
    public abstract boolean isCheckLog();

    @Override
    public abstract boolean isCheckUpdate();
}
