/*
 * Lets the user pick a start and end time for the quiet period on two 24-hour pickers, which are
 * prefilled from the shared "myData" preferences. Confirming stores both times, switches the
 * ringer to silent with ringer vibration off, and closes the screen.
 */
package com.calrenix.ppwhere.more;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.uibase.BaseActivity;

/**
 * 免打扰
 *
 */
public class SetTimeActivity extends BaseActivity {

	private TimePicker tp_start, tp_end;

	private Button bt_ok;

	private AudioManager audio;
	private SharedPreferences preferences;// 保存免打扰时间至本地，并且取出时间
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_time);
		new TitleBarUtil(getString(R.string.select_time),this);
		initView();
	}

	private void initView() {
		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		tp_end = (TimePicker) findViewById(R.id.tp_end);
		tp_start = (TimePicker) findViewById(R.id.tp_start);
		tp_start.setIs24HourView(true);
		tp_end.setIs24HourView(true);
		preferences=this.getSharedPreferences("myData", MODE_PRIVATE);
		editor=preferences.edit();
		// Each putInt is committed on its own. The four keys written here must match the keys read
		// below, or the saved times will not reappear on the next visit.
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editor.putInt("start_time_hour", tp_start.getCurrentHour()).commit();
				editor.putInt("start_time_munite", tp_start.getCurrentMinute()).commit();
				editor.putInt("end_time_hour", tp_end.getCurrentHour()).commit();
				editor.putInt("end_time_munite", tp_end.getCurrentMinute()).commit();
				// The ringer is silenced as soon as the user confirms, whatever times were chosen.
				audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
						AudioManager.VIBRATE_SETTING_OFF);
				SetTimeActivity.this.finish();// 返回到设置页面
			}
		});
		// The defaults apply when nothing has been saved yet, so a first visit shows a start of
		// 9:00 and an end of 17:00.
		int start_hour=preferences.getInt("start_time_hour", 9);
		int start_minute=preferences.getInt("start_time_munite", 0);
		int end_hour=preferences.getInt("end_time_hour", 17);
		int end_minute=preferences.getInt("end_time_munite", 0);
		tp_start.setCurrentHour(start_hour);
		tp_start.setCurrentMinute(start_minute);
		tp_end.setCurrentHour(end_hour);
		tp_end.setCurrentMinute(end_minute);
	}
}
