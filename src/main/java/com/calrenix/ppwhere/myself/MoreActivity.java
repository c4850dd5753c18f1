/*
 * Settings screen in which every row registered in initView sends its click to the shared onClick.
 * onClick either opens another screen, flips a saved toggle, or asks for confirmation in a
 * NewCommenDialog before clearing the cache or logging out. Cache clearing runs on a background
 * thread and returns to the main thread through the handler field, which hides the progress
 * overlay and refreshes the size label. Version checks go through the Umeng update agent, whose
 * listener is set in checkUpdate and removed in onDestroy. Logout calls the server and, on
 * success, wipes the saved login values and closes the screen.
 */
package com.calrenix.ppwhere.myself;

import General.Share.Share;
import General.Share.ShareBase;
import General.Share.ShareResultListener;
import General.System.MyToast;
import General.View.DivDialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.Update;
import com.calrenix.ppwhere.more.AboutUsActivity;
import com.calrenix.ppwhere.more.DisturbActivity;
import com.calrenix.ppwhere.more.FeedBackActivity;
import com.calrenix.ppwhere.more.ShareSetActivity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.DataCleanManager;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.Map;

/**
 * Implements View.OnClickListener so that all settings rows share one dispatcher, onClick, which
 * switches on the clicked view's id.
 */
public class MoreActivity extends BaseActivity implements ShareResultListener, View.OnClickListener {
    private RelativeLayout set_disturb;  //免打扰

    private RelativeLayout set_photo;

    private RelativeLayout set_wipe_cache;// 清除缓存

    private TextView cache;

    private RelativeLayout set_updata;// 更新版本

    private RelativeLayout set_feedback;// 意见反馈

    private RelativeLayout set_about_mine;// 关于

    /**
     * Preferences file "myData"; in this class it only holds the "isSelected" flag behind the
     * my_birth_bt toggle.
     */
    private SharedPreferences sharedPreferences;

    /**
     * One editor is kept and reused for every toggle write in onClick.
     */
    private SharedPreferences.Editor editor;

    private Button my_birth_bt;

    /**
     * In-memory copy of the stored "isSelected" value. It is loaded in initView and must be
     * updated together with the preference so the button background and the saved value agree.
     */
    private boolean isSelected;

    private RelativeLayout set_share; //分享设置

    private AlertDialog.Builder builder;

    private Context context;
    private Share mShare;
    private ShareBase mShareBase;
    private ProgressBar pb;// 清除缓存
    /**
     * Overlay made visible when a cache clear starts and hidden again by the handler once the
     * clear is done.
     */
    private RelativeLayout rl_clear;

    /**
     * Preferences file "login", holding the user, password, lng and lat values that a successful
     * logout blanks.
     */
    private SharedPreferences preferencesLoginout;
    private RelativeLayout set_loginout;  //退出登录

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 is posted only by the cache-clearing thread once the clear finishes. It
            // hides the overlay shown when the clear began, shows the new size (views belong to
            // this thread) and reports success.
            if (msg.what == 0) {
                rl_clear.setVisibility(View.INVISIBLE);
                // initView formats the size with getFormatSize, but this line divides the raw size
                // by 1048576 and adds "MB", so the label can read differently before and after a
                // clear.
                cache.setText(DataCleanManager.getFolderSize(getCacheDir()) / 1048576 + "MB");
                MyToast.show(MoreActivity.this, getString(R.string.succeed_empty_cache));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        // initView calls findViewById throughout, so it has to run after setContentView has
        // inflated the layout.
        initView();
        context = this;

    }

    public void initView() {
        new TitleBarViewWrapper(this, findViewById(R.id.title_bar)).setTitle(
                getString(R.string.my_setting)).setLeftButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        set_share = (RelativeLayout) findViewById(R.id.set_share);
        set_share.setOnClickListener(this);

        set_loginout = (RelativeLayout) findViewById(R.id.set_loginout);
        set_loginout.setOnClickListener(this);

        sharedPreferences = getSharedPreferences("myData",
                Context.MODE_PRIVATE);
        preferencesLoginout = getSharedPreferences("login", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Falls back to false when the flag has never been saved, so the toggle starts in the off
        // state.
        isSelected = sharedPreferences.getBoolean("isSelected", false);
        set_disturb = (RelativeLayout) findViewById(R.id.set_disturb);
        // Hidden with GONE, so the set_disturb branch in onClick cannot be reached from the
        // screen, even though its listener is still registered.
        set_disturb.setVisibility(View.GONE); //  隐藏
        set_disturb.setOnClickListener(this);
        set_photo = (RelativeLayout) findViewById(R.id.set_photo);
        set_photo.setOnClickListener(this);


        my_birth_bt = (Button) findViewById(R.id.my_birth_bt);
        if (isSelected) {
            my_birth_bt.setBackgroundResource(R.drawable.toggle_btn_true);
        } else {
            my_birth_bt.setBackgroundResource(R.drawable.toggle_btn_false);
        }

        pb = (ProgressBar) findViewById(R.id.pb);
        rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        set_wipe_cache = (RelativeLayout) findViewById(R.id.set_wipe_cache);
        set_wipe_cache.setOnClickListener(this);
        set_about_mine = (RelativeLayout) findViewById(R.id.set_about_mine);
        set_about_mine.setOnClickListener(this);
        set_updata = (RelativeLayout) findViewById(R.id.set_updata);
        set_updata.setOnClickListener(this);
        set_feedback = (RelativeLayout) findViewById(R.id.set_feedback);
        set_feedback.setOnClickListener(this);
        cache = (TextView) findViewById(R.id.cache);
        // If the size lookup throws, the label keeps whatever text the layout gave it and the
        // stack trace is printed.
        try {
            cache.setText(DataCleanManager.getFormatSize(DataCleanManager
                    .getFolderSize(getCacheDir())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder = new AlertDialog.Builder(this);
    }

    /**
     * Starts an immediate check through the Umeng agent and reports the result through the
     * listener. Status codes other than 0 to 3 fall through the switch and show nothing.
     */
    public void checkUpdate(){
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(MoreActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        MyToast.show(MoreActivity.this, "当前已经是最新版本");
                        break;
                    case 2: // none wifi
                        MyToast.show(MoreActivity.this, "没有wifi连接， 只在wifi下更新");
                        break;
                    case 3: // time out
                        MyToast.show(MoreActivity.this, "更新超时");
                        break;
                }
            }

        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_photo:
                // Flips the toggle by setting the new background, committing the new value and
                // then updating the field. commit writes to disk synchronously, so the saved value
                // is already current when the next click is handled.
                if (!isSelected) {
                    my_birth_bt
                            .setBackgroundResource(R.drawable.toggle_btn_true);
                    editor.putBoolean("isSelected", true).commit();
                    isSelected = true;
                } else {
                    my_birth_bt
                            .setBackgroundResource(R.drawable.toggle_btn_false);
                    editor.putBoolean("isSelected", false).commit();
                    isSelected = false;
                }
                break;
            case R.id.set_share:  //分享设置
                Intent intent = new Intent(MoreActivity.this, ShareSetActivity.class);
                startActivity(intent);
                break;
            case R.id.set_disturb:  //免打扰
                Intent intent1 = new Intent(MoreActivity.this, DisturbActivity.class);
                startActivity(intent1);
                break;
            case R.id.set_wipe_cache:
                new NewCommenDialog(MoreActivity.this,"提示",getString(R.string.yesno_empty_cache),getString(R.string.cancel),getString(R.string.comment_ok),
                        new NewDialogCallBack() {
                            @Override
                            public void click(DivDialog mDivDialog) {
                                mDivDialog.dismiss();
                            }
                        },new NewDialogCallBack() {
                    @Override
                    public void click(DivDialog mDivDialog) {
                        // The overlay is shown before the worker starts, so the user sees progress
                        // for the whole clear.
                        rl_clear.setVisibility(View.VISIBLE);
                        // 开启线程清除缓存
                        new Thread() {
                            @Override
                            public void run() {
                                // The clear is timed so that the overlay stays up for at least one
                                // second even when the clear is fast.
                                long startTime = System.currentTimeMillis();
                                File file = getCacheDir();
                                DataCleanManager.clearCacheFolder(file,
                                        System.currentTimeMillis());
                                long endTime = System.currentTimeMillis();
                                long time = endTime - startTime;
                                // Example: a clear that takes 300 ms posts message 0 with a 700 ms
                                // delay, giving about 1000 ms in total. A clear that takes 1500 ms
                                // waits another full 1000 ms before the handler runs.
                                if (time < 1000)
                                    handler.sendEmptyMessageDelayed(0,
                                            1000 - time);
                                else
                                    handler.sendEmptyMessageDelayed(0, 1000);
                            }
                        }.start();
                        // The confirm dialog closes straight away while the worker thread keeps
                        // running; the handler finishes the UI update later.
                        mDivDialog.dismiss();
                    }
                });


                break;
            case R.id.set_feedback: // 意见反馈
                Intent intent_fback = new Intent(MoreActivity.this,
                        FeedBackActivity.class);
                startActivity(intent_fback);
                break;
            case R.id.set_updata: // 检查更新
                checkUpdate();
                break;
            case R.id.set_about_mine:
                Intent intent2 = new Intent(MoreActivity.this,
                        AboutUsActivity.class);
                startActivity(intent2);
                break;
            case R.id.set_loginout:
                new NewCommenDialog(MoreActivity.this,"提示",getString(R.string.yesno_login),getString(R.string.cancel),getString(R.string.comment_ok),
                        new NewDialogCallBack() {
                            @Override
                            public void click(DivDialog mDivDialog) {
                                mDivDialog.dismiss();
                            }
                        },new NewDialogCallBack() {
                    @Override
                    public void click(DivDialog mDivDialog) {
                        // The local session state is cleared only inside onRequestSuccess, so a
                        // failed server logout leaves the user signed in.
                        PPWhereServer.logout(new DialogResponsHandler<ServerBaseResult<String>>(MoreActivity.this) {

                            @Override
                            public void onRequestSuccess(ServerBaseResult<String> result) {
                                MyToast.show(MoreActivity.this, "登出成功");
                                MyApp.curUser = null;
                                // Each putString is committed on its own, so every key is written
                                // to disk before the next one is set.
                                SharedPreferences.Editor edit = preferencesLoginout
                                        .edit();
                                edit.putString("user", "").commit();
                                edit.putString("password", "").commit();
                                edit.putString("lng","").commit();
                                edit.putString("lat","").commit();
                                // Turns off the push agent so the signed-out device stops
                                // receiving pushes for this account.
                                MyApp.mPushAgent(MoreActivity.this).disable();
                                // Closes the settings screen and then dismisses the confirm dialog
                                // that started the logout.
                                MoreActivity.this.finish();
                                mDivDialog.dismiss();

                            }

                            @Override
                            public void onRequestFailed(String errMessage) {
                                // On failure this code only shows a toast. The confirm dialog is
                                // not dismissed here, and MyApp.curUser and the stored values are
                                // left unchanged.
                                MyToast.show(MoreActivity.this, "登出失败");
                            }
                        });

                    }
                });
                break;
        }
    }

    /**
     * Server-driven version check. It sends appName and versionNo to PPWhereServer.update; if the
     * reply reports a newer version, it shows the reply's info text in a confirm dialog whose OK
     * starts an Umeng update. Otherwise it shows that text as a toast.
     */
    private void checkUpdate(String appName, String versionNo) {
        PPWhereServer.update(appName, versionNo,
                new CommonDialogResponsHandle<ServerBaseResult<Update>>(
                        MoreActivity.this) {
                    @Override
                    public void onRequestSuccess(
                            final ServerBaseResult<Update> result) {
                        Update update = result.getData();
                        if (update.isHasNew()) {
                            new NewCommenDialog(MoreActivity.this,"提示",update.getInfo(),MoreActivity.this.getString(R.string.cancel),MoreActivity.this.getString(R.string.comment_ok),
                                    new NewDialogCallBack() {
                                        @Override
                                        public void click(DivDialog mDivDialog) {
                                            mDivDialog.dismiss();
                                        }
                                    },new NewDialogCallBack() {
                                @Override
                                public void click(DivDialog mDivDialog) {
                                    // The Umeng update is started only after the user confirms,
                                    // and Wi-Fi-only mode is turned off so the download can also
                                    // run on mobile data.
                                    UmengUpdateAgent.update(MoreActivity.this);
                                    UmengUpdateAgent.setUpdateOnlyWifi(false);
                                    mDivDialog.dismiss();
                                }
                            });

                        } else {
                            MyToast.show(MoreActivity.this, update.getInfo());
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Removes the listener that checkUpdate registered, so a late update result is not
        // delivered to this finished activity.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

    @Override
    public void onSucess(String mType, Map<String, Object> info) {

    }

    @Override
    public void onSucess(String mType) {

    }

    @Override
    public void onError(String mError) {

    }

    @Override
    public void onCancel() {

    }

}
