/*
 * Builds the "More" settings screen: initView looks up the rows, wires them to this fragment's own
 * onClick, and restores a toggle's state from the "myData" preferences that SetTimeActivity and
 * ShareSetActivity also use. onClick dispatches by view id. It flips and saves that toggle, opens
 * other screens, starts Umeng's update check, or asks for confirmation and clears the app cache.
 * Cache clearing runs on a worker thread that reports back through the handler field, which hides
 * the progress overlay and shows a toast. The server-based update check turns its result into a
 * dialog or a toast.
 */
package com.calrenix.ppwhere.more;

import General.Share.Share;
import General.Share.ShareBase;
import General.Share.ShareResultListener;
import General.System.MyToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.Update;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.DataCleanManager;
import com.calrenix.uibase.BaseFragment;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.Map;

public class MoreFragment extends BaseFragment implements ShareResultListener,View.OnClickListener{
	private RelativeLayout set_disturb;
	private AlertDialog.Builder builder;
	private Button my_birth_bt;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Mirror of the stored "isSelected" flag; onClick flips it and writes the new value, so the
	 * field and the stored flag agree after each tap.
	 */
	private boolean isSelected;
	private RelativeLayout set_wipe_cache;
	private RelativeLayout set_photo;// 开关
	private RelativeLayout set_feedback;// 意见和反馈
	private RelativeLayout set_about_mine;// 关于
	private RelativeLayout set_updata;// 检查更新
	private Share mShare;// 分享
	private	ShareBase mShareBase; 
	private ProgressBar pb;
	/**
	 * Overlay around pb, shown when cache clearing starts and hidden by handler once the worker
	 * thread's message arrives.
	 */
	private RelativeLayout rl_clear;
	@Override
	public void initView() {
		// Same preference file name as the other settings screens, so they all read and write one
		// shared store.
		sharedPreferences = getActivity().getSharedPreferences("myData", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// A missing key reads as false, so on a first launch the toggle shows as off.
		isSelected = sharedPreferences.getBoolean("isSelected", false);
		set_disturb = (RelativeLayout) findViewById(R.id.set_disturb);
		set_disturb.setOnClickListener(this);
		set_photo = (RelativeLayout) findViewById(R.id.set_photo);
		set_photo.setOnClickListener(this);
		my_birth_bt = (Button) findViewById(R.id.my_birth_bt);

		// The background is set to match isSelected here, because onClick only swaps it on a tap.
		if (isSelected) {
			my_birth_bt.setBackgroundResource(R.drawable.toggle_btn_true);
		} else {
			my_birth_bt
					.setBackgroundResource(R.drawable.toggle_btn_false);
		}
		pb=(ProgressBar) findViewById(R.id.pb);
		rl_clear=(RelativeLayout) findViewById(R.id.rl_clear);
		set_wipe_cache=(RelativeLayout) findViewById(R.id.set_wipe_cache);
		set_wipe_cache.setOnClickListener(this);
		set_about_mine = (RelativeLayout) findViewById(R.id.set_about_mine);
		set_about_mine.setOnClickListener(this);
		set_updata = (RelativeLayout) findViewById(R.id.set_updata);
		set_updata.setOnClickListener(this);
		set_feedback = (RelativeLayout) findViewById(R.id.set_feedback);
		set_feedback.setOnClickListener(this);
		/**
		 * 提示框实例
		 */
		builder = new AlertDialog.Builder(getActivity());
		//初始化标题栏
		((TextView) findViewById(R.id.title_text_view)).setText("更多");
	}
	@Override
	public int getLayoutId() {
		return R.layout.more;
	}
	/**
	 * 检查更新 
	 */
	public void checkUpdate(){
		// Hands the check and any prompt that follows to Umeng's update agent, and passes false to
		// setUpdateOnlyWifi.
		UmengUpdateAgent.update(getActivity());
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_photo:
			
			// Flips the state in three steps: the background, then the stored flag via commit,
			// then the field. For example, when the toggle is off, a tap shows the true drawable
			// and saves and holds isSelected=true.
			if (!isSelected) {// 假如当前是关闭的
					my_birth_bt
							.setBackgroundResource(R.drawable.toggle_btn_true);
					editor.putBoolean("isSelected", true).commit();
					isSelected = true;
				
			} else {// 当前是打开的
					my_birth_bt
							.setBackgroundResource(R.drawable.toggle_btn_false);
					editor.putBoolean("isSelected", false).commit();
					isSelected = false;
			}
			break;
		case R.id.set_disturb:// 设置免打扰模式
				Intent intent = new Intent(getActivity(), DisturbActivity.class);
				startActivity(intent);
			
			break;
		case R.id.set_wipe_cache://清除缓存
			// Nothing is deleted until the user confirms with the positive button.
			final AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
			localBuilder.setTitle(R.string.app_name);
			localBuilder.setMessage("是否清除缓存");
			localBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					// The overlay is shown before the worker starts, so progress is visible at
					// once.
					rl_clear.setVisibility(View.VISIBLE);
					// Clearing runs off the UI thread, and its outcome comes back only through
					// handler, because the overlay must be hidden on the thread that owns the
					// views.
					new Thread(){
						public void run() {
							long start=System.currentTimeMillis();
							File file=getActivity().getCacheDir();
							// Clears the app's cache directory, passing the current time as the
							// second argument.
							DataCleanManager.clearCacheFolder(file, System.currentTimeMillis());
							long end=System.currentTimeMillis();
							long dTime=end-start;
							// 提示至少显示一秒
							if(dTime<1000){
								handler.sendEmptyMessageDelayed(0, 1000-dTime);
							}else{
								handler.sendEmptyMessageDelayed(0, 1000);
							}
						};
					}.start();
				}
			});
				
		    localBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
					}
				});
		    localBuilder.show();
		    break;
		case R.id.set_feedback:
			 Intent intent2 = new Intent(getActivity(),FeedBackActivity.class);
			 startActivity(intent2);
			 break;
		case R.id.set_updata :// 检查更新
			checkUpdate();
			break;
		case R.id.set_about_mine:// 关于我们
			Intent mIntent2=new Intent(getActivity(),AboutUsActivity.class);
			startActivity(mIntent2);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate(String appName, String versionNo) {
		// Asks PPWhereServer whether a newer version exists. The response handle is bound to this
		// fragment, and only the success callback is overridden here.
		PPWhereServer.update(appName, versionNo, new CommonDialogResponsHandle<ServerBaseResult<Update>>(this) {

			@Override
			public void onRequestSuccess(ServerBaseResult<Update> result) {
				// 更新检测结果
				final Update update = result.getData();
				// If a new version exists, a two-button dialog shows the server's title and text;
				// otherwise the server's info text appears as a toast.
				if (update.isHasNew()) {
					// 有新版本

					AlertDialog.Builder localBuilder = new AlertDialog.Builder(
							MoreFragment.this.getActivity());
					localBuilder.setTitle(update.getInfoTitle());
					localBuilder.setMessage(update.getInfo());
					localBuilder.setPositiveButton("立即更新",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface paramDialogInterface,
										int paramInt) {

									System.out.println("立即更新："
											+ update.getVersionUri());
								}
							});
					localBuilder.setNegativeButton("下次再说",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface paramDialogInterface,
										int paramInt) {
									paramDialogInterface.dismiss();
								}
							});
					localBuilder.show();

				} else {

					MyToast.show(MoreFragment.this.getActivity(), update.getInfo());

				}
			}
		});
	}
	/**
	 * Created while the fragment is constructed, so it is tied to that thread's Looper and
	 * handleMessage may touch rl_clear. It acts only on what 0, which the cache-clearing thread
	 * sends.
	 */
	private final Handler handler = new Handler()
	  {
	    @Override
	  public void handleMessage(Message paramAnonymousMessage)
	    {
	      if (paramAnonymousMessage.what == 0)
	      {
	        rl_clear.setVisibility(View.INVISIBLE);
	        MyToast.show(getActivity(),"清除缓存成功");
	      }
	    }
	  };
		/**
		 * ShareResultListener callbacks; each has an empty body, so share outcomes produce no
		 * feedback on this screen.
		 */
		@Override
		public void onSucess(String mType) {
			
		}


		@Override
		public void onError(String mError) {
			
		}


		@Override
		public void onCancel() {
			
		}
		@Override
		public void onSucess(String type, Map<String, Object> params) {
			
		}
	
	

}
