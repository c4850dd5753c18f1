/*
 * Custom view that counts an hh:mm:ss value down to zero one second at a time, keeping each digit
 * only as the text of its own TextView. setTime checks the values and writes the digits. start
 * schedules a Timer whose task posts to a Handler every second, so countDown runs on the handler's
 * thread rather than on the timer thread. countDown takes one off the seconds unit and borrows
 * leftward through the digits; once every digit has borrowed, it resets the display to zero and
 * calls stop, which cancels the timer and notifies the StopTimer listener.
 */
package com.calrenix.ppwhere.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.R;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 自定义倒计时组件
 */
@SuppressLint("HandlerLeak")
public class RushBuyCountDownTimerView extends LinearLayout {
	private TextView tv_hour_decade;
	private TextView tv_hour_unit;
	private TextView tv_min_decade;
	private TextView tv_min_unit;
	private TextView tv_sec_decade;
	private TextView tv_sec_unit;
	private TextView timer_state;

	/**
	 * These values are only used while setTime writes the digits; countDown reads the digits back
	 * from the TextViews.
	 */
	private int hour_decade;
	private int hour_unit;
	private int min_decade;
	private int min_unit;
	private int sec_decade;
	private int sec_unit;
	private Context context;
	private StopTimer sTimer;

	public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		View view = null;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(infService);

		view = layoutInflater.inflate(R.layout.shop_coupon_timer, this);

		tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
		tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
		tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
		tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
		tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
		tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
		timer_state = (TextView) view.findViewById(R.id.timer_state);

	}

	/**
	 * state is a drawable resource id used as the background of timer_state.
	 */
	public void setState(int state) {
		timer_state.setBackground(getResources().getDrawable(state));
	}

	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			countDown();
		}

	};

	private Timer timer;

	/**
	 * Does nothing while a timer is already running. The first tick has no delay, so one second
	 * comes off at once and then one more every 1000 ms.
	 */
	public void start() {
		if (this.timer == null) {
			this.timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
	}

	public void setCompleteListener(StopTimer s) {
		this.sTimer = s;
	}

	/**
	 * complete() is called whenever a running timer is stopped, so a listener must be set through
	 * setCompleteListener before that happens.
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			sTimer.complete();
		}
	}

	public void setTime(int hour, int minute, int sec) {
		// Hours must be 0–98 and minutes and seconds 0–59, otherwise a RuntimeException is thrown;
		// 47 splits into tens digit 4 and units digit 7.
		if (hour >= 99 || minute >= 60 || sec >= 60 || hour < 0 || minute < 0
				|| sec < 0) {
			throw new RuntimeException(
					"Time format is error,please check out your code");
		} else {
			hour_decade = hour / 10;
			hour_unit = hour - hour_decade * 10;
			min_decade = minute / 10;
			min_unit = minute - min_decade * 10;
			sec_decade = sec / 10;
			sec_unit = sec - sec_decade * 10;
			tv_hour_decade.setText(hour_decade + "");
			tv_hour_unit.setText(hour_unit + "");
			tv_min_decade.setText(min_decade + "");
			tv_min_unit.setText(min_unit + "");
			tv_sec_decade.setText(sec_decade + "");
			tv_sec_unit.setText(sec_unit + "");
		}
	}

	/**
	 * Each level runs only when the digit to its right wrapped. From 01:00:00 the seconds unit
	 * wraps to 9, the seconds tens to 5, the minutes unit to 9 and the minutes tens to 5, while
	 * the hour unit goes from 1 to 0 without wrapping, showing 00:59:59. Only at 00:00:00 do all
	 * six digits wrap.
	 */
	private void countDown() {
		if (isCarry4Unit(tv_sec_unit)) {
			if (isCarry4Decade(tv_sec_decade)) {
				if (isCarry4Unit(tv_min_unit)) {
					if (isCarry4Decade(tv_min_decade)) {
						if (isCarry4Unit(tv_hour_unit)) {
							if (isCarry4Decade(tv_hour_decade)) {
								setTime(0, 0, 0);
								stop();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Takes one off a tens digit, wrapping 0 to 5 and returning true as a borrow; the text must
	 * parse as an integer.
	 */
	private boolean isCarry4Decade(TextView tv) {
		String t = tv.getText().toString();
		int time = Integer.valueOf(t);
		boolean isCarry = false;
		time--;
		if (time < 0) {
			time = 5;
			tv.setText(time + "");
			isCarry = true;
		} else {
			tv.setText(time + "");
		}
		return isCarry;
	}

	/**
	 * Takes one off a units digit, wrapping 0 to 9 and returning true as a borrow.
	 */
	private boolean isCarry4Unit(TextView tv) {
		String t = tv.getText().toString();
		int time = Integer.valueOf(t);
		boolean isCarry = false;
		time--;
		if (time < 0) {
			time = 9;
			tv.setText(time + "");
			isCarry = true;
		} else {
			tv.setText(time + "");
		}
		return isCarry;
	}
}
