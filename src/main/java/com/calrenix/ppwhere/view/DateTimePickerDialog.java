/*
 * Shows a dialog of wheels for picking a date, or a date and time, and writes the chosen values
 * into text views the caller passes in. getDate and getDateTime each set the mode flag and the
 * target views, then call setView. setView inflates a fresh layout, sets up the wheels, fills them
 * through setData and shows the dialog, after which the mode only switches the hour and minute
 * wheels on or off. Turning the month or year wheel rebuilds the day wheel through updateDays and
 * prepareDayData. The dialog's buttons call back into onClick, and the confirm button runs
 * setText, which reads the wheel positions for whichever mode was set last.
 */
package com.calrenix.ppwhere.view;

import General.System.MyToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.org.octopus.wheelview.widget.ArrayWheelAdapter;
import cn.org.octopus.wheelview.widget.OnWheelChangedListener;
import cn.org.octopus.wheelview.widget.WheelView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.user.utils.DateUtils;

import java.text.ParseException;
import java.util.Calendar;

public class DateTimePickerDialog implements DialogInterface.OnClickListener {
	private Context context;
	private View view;
	private TextView tv;
	private TextView e1, e2;
	/**
	 * True for date-only mode from getDate and false for date-and-time mode from getDateTime;
	 * setText branches on it.
	 */
	private boolean flag;
	private TextView userage;
	private WheelView mHourWheel;
	private WheelView mTimeWheel;

	private TextView hourtv;
	private TextView timetv;

	public DateTimePickerDialog(Context context) {
		this.context = context;
	}

	public void getDate(TextView tv, TextView userage) {
		flag = true;
		this.tv = tv;
		// A null userage keeps whatever target an earlier call stored rather than clearing it.
		if (null != userage) {
			this.userage = userage;
		}
		setView();
		// Both modes inflate the same layout, so the hour and minute wheels and their labels are
		// hidden only after setView has built it.
		mHourWheel.setVisibility(View.GONE);
		mTimeWheel.setVisibility(View.GONE);
		hourtv.setVisibility(View.GONE);
		timetv.setVisibility(View.GONE);
	}

	public void getDateTime(TextView e1, TextView e2) {
		flag = false;
		this.e1 = e1;
		this.e2 = e2;
		setView();
		mHourWheel.setVisibility(View.VISIBLE);
		mTimeWheel.setVisibility(View.VISIBLE);
		hourtv.setVisibility(View.VISIBLE);
		timetv.setVisibility(View.VISIBLE);
	}

	private AlertDialog dialog;

	/**
	 * Each call inflates a new view and creates a new dialog, so the wheel fields always refer to
	 * the wheels of the most recently shown dialog.
	 */
	private void setView() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		view = View.inflate(context, R.layout.wheel_date, null);

		mDateWheel = (WheelView) view.findViewById(R.id.wheel_date);
		mMonthWheel = (WheelView) view.findViewById(R.id.wheel_month);
		mYearWheel = (WheelView) view.findViewById(R.id.wheel_year);
		mHourWheel = (WheelView) view.findViewById(R.id.wheel_hour);
		mTimeWheel = (WheelView) view.findViewById(R.id.wheel_time);

		hourtv = (TextView) view.findViewById(R.id.hour_tv);
		timetv = (TextView) view.findViewById(R.id.time_tv);

		mDateWheel.setVisibleItems(5);
		mMonthWheel.setVisibleItems(5);
		mYearWheel.setVisibleItems(5);
		mHourWheel.setVisibleItems(5);
		mTimeWheel.setVisibleItems(5);

		mDateWheel.setCyclic(true);
		mMonthWheel.setCyclic(true);
		// The year wheel does not wrap, so scrolling stops at either end of the year list, while
		// the day, month, hour and minute wheels wrap around.
		mYearWheel.setCyclic(false);
		mHourWheel.setCyclic(true);
		mTimeWheel.setCyclic(true);
		setData();
		dialog = builder.setTitle("选择时间").setPositiveButton("确定", this)
				.setView(view).setNegativeButton("取消", this).create();
		dialog.show();

	}

	private static final String[] MONTH_NAME = { "01", "02", "03", "04", "05",
			"06", "07", "08", "09", "10", "11", "12" };

	/**
	 * February is listed with 28 days; prepareDayData adds the leap day.
	 */
	private static final int[] DAYS_PER_MONTH = { 31, 28, 31, 30, 31, 30, 31,
			31, 30, 31, 30, 31 };

	WheelView mDateWheel = null;
	WheelView mMonthWheel = null;
	WheelView mYearWheel = null;

	int mCurDate = 0;
	int mCurMonth = 0;
	int mCurYear = 0;

	private String mHours[];
	private String mMinute[];

	/**
	 * A year is leap if it divides by 400, or by 4 but not by 100: 2000 and 2024 are leap years,
	 * 1900 is not.
	 */
	private boolean isLeapYear(int year) {
		if (year % 100 == 0 && year % 400 == 0)
			return true;

		if (year % 100 != 0 && year % 4 == 0)
			return true;

		return false;
	}

	private void setData() {
		Calendar ca = Calendar.getInstance();

		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int date = ca.get(Calendar.DAY_OF_MONTH);

		int hour = ca.get(Calendar.HOUR_OF_DAY);
		int min = ca.get(Calendar.MINUTE);

		final int startYear = 1900;

		mCurDate = date;
		mCurMonth = month;
		mCurYear = year;

		// Holds 199 years starting at 1900, so the wheel index is year - 1900; for example, 2024
		// sits at index 124.
		mYears = new String[200 - 1];
		for (int i = 0; i < 200 - 1; i++) {
			mYears[i] = (i + startYear) + "";
		}

		mMonthWheel.setAdapter(new ArrayWheelAdapter<String>(MONTH_NAME));
		mYearWheel.setAdapter(new ArrayWheelAdapter<String>(mYears));
		// The day list is first built for the current month and year, and rebuilt when the month or
		// year wheel changes. The day index is date - 1.
		prepareDayData(year, month, date);
		// Calendar.MONTH is zero-based, like the MONTH_NAME index, so January is item 0 and shows
		// "01".
		mMonthWheel.setCurrentItem(month);
		mYearWheel.setCurrentItem(year - startYear);
		mDateWheel.setCurrentItem(date - 1);

		// One listener serves both wheels and ignores its arguments, reading the year straight
		// from the year wheel.
		OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(mYearWheel.getCurrentItem() + startYear);
			}
		};
		mMonthWheel.addChangingListener(dayUpdater);
		mYearWheel.addChangingListener(dayUpdater);

		mHourWheel.setCurrentItem(hour);
		mTimeWheel.setCurrentItem(min);

		// Labels run from 00 to 23, so each item index equals its hour.
		mHours = new String[24];
		for (int i = 0; i < mHours.length; i++) {
			if (i < 10) {
				mHours[i] = "0" + i;
			} else {
				mHours[i] = i + "";
			}
		}

		mMinute = new String[60];
		for (int i = 0; i < mMinute.length; i++) {
			if (i < 10) {
				mMinute[i] = "0" + i;
			} else {
				mMinute[i] = i + "";
			}
		}

		mHourWheel.setAdapter(new ArrayWheelAdapter<String>(mHours));
		mTimeWheel.setAdapter(new ArrayWheelAdapter<String>(mMinute));
	}

	/**
	 * Keeps the selected day index and caps it at the new month's length: 31 January (index 30)
	 * moved to February of a non-leap year leaves 28 days, so the wheel lands on index 27, the
	 * 28th.
	 */
	private void updateDays(int year) {
		int day = mDateWheel.getCurrentItem();
		prepareDayData(year, mMonthWheel.getCurrentItem(), day + 1);
		mDateWheel.setCurrentItem(Math.min(day, mDates.length - 1));
	}

	/**
	 * Day labels are 1-based and zero-padded, so index i shows i + 1, and a new adapter replaces
	 * the old one each time, so mDates always matches what the day wheel shows.
	 */
	private void prepareDayData(int year, int month, int curDate) {
		int days = DAYS_PER_MONTH[month];
		// month is zero-based, so 1 is February.
		if (1 == month && this.isLeapYear(year)) {
			days++;
		}
		mDates = new String[days];
		for (int i = 0; i < days; i++) {
			if (i < 9) {
				mDates[i] = "0" + (i + 1);
			} else {
				mDates[i] = (i + 1) + "";
			}
		}
		mDateWheel.setAdapter(new ArrayWheelAdapter<String>(mDates));
	}

	private String mYears[], mDates[];

	private String s;
	private String date;
	private String[] dateNow;
	private String[] dateUser;

	/**
	 * Both dialog buttons share this listener, and which tells them apart.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:// 取消
			dialog.dismiss();
			break;

		case DialogInterface.BUTTON_POSITIVE:// 确定
			this.setText();
			break;
		}
	}

	/**
	 * In date-only mode the picked date is checked against today before it is written; in
	 * date-and-time mode it is written without a check.
	 */
	private void setText() {
		if (flag) {
			s = mYears[mYearWheel.getCurrentItem()] + "-"
					+ MONTH_NAME[mMonthWheel.getCurrentItem()] + "-"
					+ mDates[mDateWheel.getCurrentItem()];

			// DateUtils formats today's date as a string, which is split on '-' and compared with
			// the pick part by part, by position.
			try {
				date = DateUtils.dateToLongMyInfo(System.currentTimeMillis());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dateNow = date.split("-");
			dateUser = s.split("-");
			// Rejects any date after today by comparing years, then months when the years match,
			// then days when both match: if today is day 10 of month 05, a pick of month 06, or of
			// day 11 in month 05 of the same year, is rejected, and day 10 is accepted.
			if (Integer.valueOf(dateUser[0]) > Integer.valueOf(dateNow[0])) {
				MyToast.show(context, R.string.date_no_sure);
			} else if (dateUser[0].trim().equals(dateNow[0].trim())
					&& Integer.valueOf(dateUser[1]) > Integer
							.valueOf(dateNow[1])) {
				MyToast.show(context, R.string.date_no_sure);
			} else if (dateUser[0].trim().equals(dateNow[0].trim())
					&& dateUser[1].trim().equals(dateNow[1].trim())
					&& Integer.valueOf(dateUser[2]) > Integer
							.valueOf(dateNow[2])) {
				MyToast.show(context, R.string.date_no_sure);
			} else {
				tv.setText(s);
				// userage receives only the difference between the two year numbers; month and day
				// are not taken into account.
				userage.setText((Integer.valueOf(dateNow[0])
						- Integer.valueOf(dateUser[0]))
						+ "");
				MyApp.birthday = s;
			}

		} else {
			String date = mYears[mYearWheel.getCurrentItem()] + "-"
					+ MONTH_NAME[mMonthWheel.getCurrentItem()] + "-"
					+ mDates[mDateWheel.getCurrentItem()];
			// The time is built as HH:mm from the two-digit hour and minute labels.
			String time = mHours[mHourWheel.getCurrentItem()] + ":"
					+ mMinute[mTimeWheel.getCurrentItem()];

			e1.setText(date);
			e2.setText(time);

		}

	}
}
