/*
 * Static helpers for a clear-all-messages confirmation, a plain message box, and two date pickers
 * that write the chosen date into a TextView. The pickers share static fields: each show call
 * stores the target view, the starting year, month and day, and for showdate also the format flag.
 * The matching OnDateSetListener later overwrites the date fields and formats them into that same
 * view. Because this state is static, only the TextView from the most recent show call receives a
 * result.
 */
package com.calrenix.ppwhere.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.calrenix.ppwhere.db.MessageDBHelp;
import com.calrenix.ppwhere.message.MessageDetailItemLayout;
import com.amap.map2d.demo.util.ToastUtil;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Dialog {
	static final int DATE_DIALOG_ID = 0;
	private static int year;
	private static int month;
	private static int day;
	/**
	 * A value of 0 makes the showdate listener write year-month-day; any other value writes year
	 * and month with Chinese unit characters.
	 */
	private static int flag;
	/**
	 * Target of whichever picker was opened last; both listeners write to it.
	 */
	public static TextView tv;

	/**
	 * 弹出对话框，确定是否清空消息
	 * 
	 * @param context
	 *            context
	 * @param adapter
	 *            MessageDetailItemLayout
	 * @param tishi
	 *            没有消息时的提示信息
	 */
	public static void ClearMessage(final Context context,
			final MessageDetailItemLayout adapter, final TextView tishi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int button) {
				switch (button) {
				case AlertDialog.BUTTON_POSITIVE:
					// Deletes every stored message through MessageDBHelp before touching the list,
					// so the database is emptied even when no adapter is given.
					MessageDBHelp dbhelp = new MessageDBHelp(context);
					dbhelp.deleteAll();
					new ArrayList<>();
					// The placeholder is shown only when an adapter was passed; the toast below
					// appears either way.
					if (adapter != null) {
						adapter.clear();
						adapter.notifyDataSetChanged();
						tishi.setVisibility(View.VISIBLE);
					}

					ToastUtil.show(context, "消息已清空");
					// 处理确定按钮
					break;
				case AlertDialog.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};
		// One listener serves both buttons and tells them apart by the button code.
		builder.setMessage("确定清空消息？").setPositiveButton("确定", listener)
				.setNegativeButton("取消", listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Starts at today's date and always writes year-month-day, whatever flag holds.
	 */
	public static void showDatePicker(Context context, TextView text) {
		tv = text;
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dpd = new DatePickerDialog(context, Datelistener,
				year, month, day);
		dpd.show();
	}

	private static DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// 赋值
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			// 更新日期
			updateDate();

		}

		// 当DatePickerDialog关闭时，更新日期显示
		private void updateDate() {
			// Month and day are padded to two digits: a stored month 2 and day 5 give the suffix
			// -03-05, while month 10 and day 12 give -11-12.
			String monthstr;
			if (month + 1 < 10)
				monthstr = "0" + (month + 1);
			else
				monthstr = (month + 1) + "";
			String daystr;
			if (day < 10)
				daystr = "0" + day;
			else
				daystr = day + "";
			tv.setText(new StringBuilder()
			// 月份下标从0开始，所以再+1
					.append(year).append("-").append(monthstr).append("-")
					.append(daystr));
		}

	};

	/**
	 * Shows a message-only dialog with no buttons; it closes through the platform's usual cancel
	 * actions, such as Back.
	 */
	public static void showDialog(Context context, String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(str);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 日期控件
	 * 
	 * @param context
	 * @param text
	 *            显示的控件
	 * @param i
	 *            0:年月日 else年月
	 * @param birthday
	 *            默认显示日期
	 */
	public static void showdate(Context context, TextView text, int i,
			String birthday) {
		tv = text;
		flag = i;
		// If birthday fails to parse, the calendar keeps the current time from getInstance, so the
		// picker opens on today.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date mydate = df.parse(birthday);
			mycalendar.setTime(mydate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dpd = new DatePickerDialog(context, Datelisteners,
				year, month, day);
		// Only i == 1 hides the day column, although the listener switches to the year-month text
		// for any non-zero flag.
		if (i == 1) {
			hidDay(dpd.getDatePicker());
		}
		dpd.show();
	}

	/**
	 * 隐藏掉日期控件中的day
	 * 
	 * @param mDatePicker
	 */
	private static void hidDay(DatePicker mDatePicker) {
		// Looks up the day spinner by its private field name on the picker's own class, and also
		// by the platform view id so that pickers which delegate to a helper object are covered.
		Field[] datePickerfFields = mDatePicker.getClass()
				.getDeclaredFields();
		for (Field datePickerField : datePickerfFields) {
			if ("mDaySpinner".equals(datePickerField.getName())) {
				datePickerField.setAccessible(true);
				Object dayPicker = new Object();
				try {
					dayPicker = datePickerField.get(mDatePicker);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				((View) dayPicker).setVisibility(View.GONE);
			}
		}
		// getIdentifier returns 0 when no such id exists, so the lookup is skipped in that case.
		int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
		if (daySpinnerId != 0) {
			// findViewById returns null when this picker's layout lacks that view.
			View daySpinner = mDatePicker.findViewById(daySpinnerId);
			if (daySpinner != null) {
				daySpinner.setVisibility(View.GONE);
			}
		}
	}

	private static DatePickerDialog.OnDateSetListener Datelisteners = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// 赋值
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			// 更新日期
			updateDate();

		}

		// 当DatePickerDialog关闭时，更新日期显示
		private void updateDate() {
			String monthstr;
			if (month + 1 < 10)
				monthstr = "0" + (month + 1);
			else
				monthstr = "" + (month + 1);
			String daystr;
			if (day < 10)
				daystr = "0" + day;
			else
				daystr = "" + day;
			// A flag of 0 writes year-MM-dd. Any other flag writes the year followed by 年, the
			// padded month and 月, with the day left out.
			if (flag == 0)
				tv.setText(new StringBuilder().append(year).append("-")
						.append(monthstr).append("-").append(daystr));
			else
				tv.setText(new StringBuilder().append(year).append("年")
						.append(monthstr).append("月"));
		}

	};
}
