package com.calrenix.ppwhere.user.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.provider.Settings;

/**
 * One player for the whole app: loops the device's default ringtone as background music.
 */
public class MusicPlayer {
	private static MusicPlayer instance;
	private Context mContext;
	private MediaPlayer mPlayer;

	private MusicPlayer(Context context) {
		mContext = context;
	}

	public static MusicPlayer getInstance(Activity activity) {
		if (instance == null) {
			instance = new MusicPlayer(activity.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Nothing plays when the device has no ringtone to give.
	 */
	public void playMuisc() {
		if (mPlayer == null) {
			mPlayer = MediaPlayer.create(mContext, Settings.System.DEFAULT_RINGTONE_URI);
		}
		if (mPlayer != null) {
			mPlayer.setLooping(true);
			mPlayer.start();
		}
	}

	public void stopPlayer() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
