/*
 * Settings screen for a do-not-disturb switch and a receive time window, both stored in the
 * "myData" preferences. initView reads the "disturb" flag, which defaults to true, shows the
 * matching toggle image and shows the time row only while the flag is on. Tapping the switch row
 * flips the flag, saves it and updates the image and visibility. onResume rebuilds the time-window
 * label from four stored ints, so changes made in SetTimeActivity appear on return.
 */
package com.calrenix.ppwhere.more;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.uibase.BaseActivity;

public class DisturbActivity extends  BaseActivity {


    /**
     * Mirrors the stored flag. It is inverted after each save so that the next tap writes the
     * opposite value.
     */
    private boolean disturb;
    private ImageView iv_toggle;
    private SharedPreferences preferences;
    private RelativeLayout rl_receive,rl_disturb;
    private SharedPreferences.Editor editor; 
	private String[] arrs;
	private String start_hour;
	private String start_minute;
	private String end_hour;
	private String end_minute;
	private TextView tv_receive;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disturb);
        new TitleBarUtil(getString(R.string.disturb), this);
        initView();

    }
	@Override
	public void onResume() {
		super.onResume();
		// The window defaults to 9:00–17:00 when nothing is stored. The minute keys are spelled
		// "munite", so code that writes these values must use the same keys.
		start_hour = preferences.getInt("start_time_hour", 9)
				+ "";
		start_minute = preferences.getInt("start_time_munite",
				0)
				+ "";
		end_hour = preferences.getInt("end_time_hour", 17) + "";
		end_minute = preferences.getInt("end_time_munite", 0)
				+ "";
		arrs = new String[] { start_hour, start_minute, end_hour,
				end_minute };

		// pad single-digit values with a leading zero
		for (int i = 0; i < arrs.length; i++) {
			if (arrs[i].length() == 1) {
				arrs[i] = "0" + arrs[i];
			}
		}
		// With the defaults the label reads "09:00-17:00". Stored values 8, 5, 22 and 30 give
		// "08:05-22:30".
		tv_receive.setText(arrs[0] + ":"
				+ arrs[1] + "-" + arrs[2] + ":" + arrs[3]);
	}
    private void initView(){
        new TitleBarUtil(getString(R.string.disturb), this);
        preferences = this.getSharedPreferences("myData", Context.MODE_PRIVATE);
        editor=preferences.edit();
        disturb = preferences.getBoolean("disturb", true);
        tv_receive = (TextView)findViewById(R.id.tv_receive);
        preferences = this.getSharedPreferences("myData", Context.MODE_PRIVATE);
        rl_receive=(RelativeLayout)findViewById(R.id.rl_receive);
        rl_disturb=(RelativeLayout)findViewById(R.id.rl_disturb);
        iv_toggle = (ImageView)findViewById(R.id.iv_toggle);
        if (disturb) {
            iv_toggle.setBackgroundResource(R.drawable.toggle_btn_true);
			rl_receive.setVisibility(View.VISIBLE);
        }else{
            iv_toggle.setBackgroundResource(R.drawable.toggle_btn_false);
			rl_receive.setVisibility(View.GONE);
        }
		rl_receive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DisturbActivity.this, SetTimeActivity.class);
				// The time editor is a separate screen, and its result shows up through the label
				// rebuilt in onResume.
				startActivity(intent);
			}
		});
        rl_disturb.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (disturb) {
                    iv_toggle.setBackgroundResource(R.drawable.toggle_btn_false);
                    // commit writes the preference synchronously before the row visibility
                    // changes.
                    editor.putBoolean("disturb", false).commit();
					rl_receive.setVisibility(View.GONE);
                }else {
                    iv_toggle.setBackgroundResource(R.drawable.toggle_btn_true);
                    editor.putBoolean("disturb", true).commit();
					rl_receive.setVisibility(View.VISIBLE);
                }
                disturb=!disturb;
            }
        });
    }
}
