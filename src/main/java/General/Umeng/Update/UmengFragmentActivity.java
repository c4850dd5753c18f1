/*
 * FragmentActivity base that may start a Umeng update check and refresh online config in onCreate,
 * and binds annotated views through AutoView after setContentView. Its onResume and onPause report
 * only the session when isCheckLog() is true, with no page start or end. getActName() and
 * getPagerName() both return null and are not used here.
 */
package General.Umeng.Update;

import General.Umeng.Update.Annotation.AutoView;
import General.Umeng.Update.Listen.UmengListener;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Activity 不需要做声明，自动findview
 */

public abstract class UmengFragmentActivity extends FragmentActivity implements UmengListener {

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
        AutoView.initInjectedView(this);
    }

    /**
     * 自动检查更新
     */

    public void checkUpdate(){
        // Starts the check on every onCreate where isCheckUpdate() is true, and allows updates
        // over any network, not only Wi-Fi.
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
    }

    @Override
    public Class getActName() {
        return null;
    }

    @Override
    public String getPagerName() {
        return null;
    }

    /**
     * 所有页面都需要在 onResume,onPause 判断开启闭合连接
     */

    @Override
    public void onResume() {
        super.onResume();

        if (isCheckLog()){
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isCheckLog()){
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public abstract boolean isCheckLog();

    @Override
    public abstract boolean isCheckUpdate();

}
