/*
 * Full-screen video player that plays the URL from its intent through VideoPlayer and forwards
 * lifecycle and configuration events to it. An optional "key_channel" list turns it into a channel
 * browser: up and down keys step through the list with wraparound, and play restarts the activity
 * with the chosen channel's URL. The start variants differ only in the intent extras they add, and
 * each uses FLAG_ACTIVITY_CLEAR_TOP.
 */
package app.general.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.general.lib.video.ChannelBase;
import app.general.lib.video.VideoPlayer;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class VideoActivity extends Activity {

	public VideoPlayer mPlayer;
	private String mUrl;
	/**
	 * Index into mBase of the channel now playing; meaningful only when mBase is not empty.
	 */
	private int mSelect = 0;
	private ArrayList<ChannelBase> mBase = new ArrayList<ChannelBase>();

	public static void start(Context mContext, String mUrl) {
		Intent intent = new Intent();
		intent.setClass(mContext, VideoActivity.class);
		intent.putExtra("key_url", mUrl);
		intent.putExtra("key_use_proxy_cache", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	/**
	 * Same as start, with "key_fromstart" also set to true.
	 */
	public static void startForIndie(Context mContext, String mUrl) {
		Intent intent = new Intent();
		intent.setClass(mContext, VideoActivity.class);
		intent.putExtra("key_url", mUrl);
		intent.putExtra("key_fromstart", true);
		intent.putExtra("key_use_proxy_cache", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	public static void startForPause(Context mContext, String mUrl) {
		startForPause(mContext, mUrl, "");
	}
	
	/**
	 * Adds the "key_fromstart", "key_image" and two "key_frame_show" extras, all set on top of
	 * what start sets.
	 */
	public static void startForPause(Context mContext, String mUrl,String mImgUrl) {
		Intent intent = new Intent();
		intent.setClass(mContext, VideoActivity.class);
		intent.putExtra("key_url", mUrl);
		intent.putExtra("key_fromstart", true);
		intent.putExtra("key_use_proxy_cache", false);
		intent.putExtra("key_image", mImgUrl);
		intent.putExtra("key_frame_show_menu", true);
		intent.putExtra("key_frame_show_pause", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video);
		Intent intent = getIntent();
		mUrl = intent.getStringExtra("key_url");
		ArrayList<ChannelBase> mTemp = (ArrayList<ChannelBase>) intent.getSerializableExtra("key_channel");
		if (mTemp != null && mTemp.size() > 0) {
			mBase = mTemp;
		}
		// If the URL matches a channel, that channel is selected; otherwise channel 0 is selected
		// and its URL replaces the one passed in. Example: URL "b" in channels [a, b, c] selects
		// index 1.
		if (mBase.size() > 0 && (mUrl != null && mUrl.length() > 0)) {
			mSelect = 0;
			for (int mIndex = 0; mIndex < mBase.size(); mIndex++) {
				if (mUrl.equals(mBase.get(mIndex).mUrl)) {
					mSelect = mIndex;
					break;
				}
			}
			mUrl = mBase.get(mSelect).mUrl;
		}
		if (mPlayer == null) {
			mPlayer = new VideoPlayer(this);
		}
		mPlayer.play(mUrl);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mPlayer != null) {
			mPlayer.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPlayer != null) {
			mPlayer.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mPlayer != null) {
			mPlayer.onStop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.onDestroy();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The player is told about the change before the superclass handles it.
		if (mPlayer != null) {
			mPlayer.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (mPlayer != null) {
			mPlayer.onSaveInstanceState(outState);
		}
	}

	/**
	 * Finishes and relaunches with the original intent, changing only "key_url", so the new
	 * instance selects the same channel in onCreate.
	 */
	public void play() {
		finish();
		Intent intent = getIntent();
		intent.putExtra("key_url", mBase.get(mSelect).mUrl);
		startActivity(intent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (mPlayer != null) {
				mPlayer.showMediaMenu();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {// 上
			// Wraps around: with 3 channels, up from index 0 goes to 2, and down from 2 goes to 0.
			if (mBase.size() > 0) {
				mSelect--;
				if (mSelect < 0) {
					mSelect = mBase.size() - 1;
				}
				play();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {// 下
			if (mBase.size() > 0) {
				mSelect++;
				if (mSelect > mBase.size() - 1) {
					mSelect = 0;
				}
				play();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
			// Back stops playback before finishing; any key not handled here goes to the
			// superclass.
			if (mPlayer != null) {
				mPlayer.stop();
			}
			finish();
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
}
