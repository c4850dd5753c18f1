/*
 * Activity base that wires Umeng into the lifecycle. onCreate may start an update check and
 * refresh online config, and setContentView binds annotated views through AutoView. When
 * isCheckLog() is true, onResume and onPause report page start, page end and the session. Page
 * names come from the simple name of getActName(); getPagerName() just returns null.
 */
package General.Umeng.Update;

import General.Umeng.Update.Annotation.AutoView;
import General.Umeng.Update.Listen.UmengListener;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Activity 不需要做声明，自动findview
 */

public abstract class UmengActivity extends Activity implements UmengListener {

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
        // Injection runs after the layout is set, since the views it binds only exist once the
        // layout is inflated.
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
            // A subclass returning MainActivity.class is tracked as page MainActivity. A null
            // class skips page tracking, but the session is still reported.
            Class mName = getActName();
            if (mName != null){
                MobclickAgent.onPageStart(mName.getSimpleName());
            }
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isCheckLog()){
            Class mName = getActName();
            if (mName != null){
                MobclickAgent.onPageEnd(mName.getSimpleName());
            }
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public String getPagerName() {
        return null;
    }

    @Override
    public abstract Class getActName();

    @Override
    public abstract boolean isCheckLog();

    @Override
    public abstract boolean isCheckUpdate();
}
