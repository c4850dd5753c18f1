/*
 * Supplies current time corrected to a server clock. updateServerTime stores the
 * device-minus-server offset in milliseconds, both in a static field and in Rms. refresh builds a
 * new Calendar from device time minus that offset, and the no-argument getters read from that
 * shared static Calendar. The overloads that take a long treat it as seconds since the epoch and
 * format it in the default time zone, with no offset applied.
 */
package com.calrenix.ppwhere.service;

import General.Base.Rms;

import android.content.Context;
import android.util.Log;

import com.calrenix.ppwhere.MyApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeHelper {

	private static final String TAG_MISTIMING = "tag_mistiming";

	/**
	 * An offset of 0 means it has not been loaded yet, so refresh rereads the stored value
	 * whenever this is 0.
	 */
	private static long mistiming = 0;
	
	private static Calendar mCalendar;

	/**
	 * The constructor is private, so no instances are made; every member is static.
	 */
	private TimeHelper(Context context) {
	}
	
	private static void refresh(){
		mCalendar = Calendar.getInstance();
		
		if (mistiming == 0)
		{
			mistiming = Rms.getInstance(MyApp.getCurMyApp()).readLong(TAG_MISTIMING, 0);
		}
		
		// Example: a device time of 100,000 ms with an offset of 40,000 gives a corrected time of
		// 60,000 ms.
		mCalendar.setTimeInMillis(mCalendar.getTimeInMillis() + mistiming *-1);
	}
	
	public static Calendar getCalender(){
		refresh();
		return mCalendar;
	}

	// serverTime is in seconds
	public static void updateServerTime(long serverTime) {
		// Device millis are cut to whole seconds before subtracting. For example, device 125,678
		// ms becomes 125,000, server 100 s becomes 100,000, and the offset is 25,000, meaning the
		// device runs 25 s ahead.
		mistiming = Calendar.getInstance().getTimeInMillis() / 1000
				* 1000 - serverTime * 1000;
		Rms rms =Rms.getInstance(MyApp.getCurMyApp());
		rms.saveLong(TAG_MISTIMING,mistiming);
		Log.i("dev_tag","mistiming : " + mistiming);
	}

	public static long getTimeNow() {
		refresh();
		return mCalendar.getTimeInMillis();
	}

	public static int getTimeHour() {
		refresh();
		return mCalendar.get(Calendar.HOUR_OF_DAY);
	}
	

	public static int getSecondNow() {
		refresh();
		return mCalendar.get(Calendar.SECOND);
	}
	

	public static int getTimeHour(long time){
		Calendar c = Calendar.getInstance();
        // Seconds are converted to milliseconds here; unlike getTimeHour(), no offset is applied.
        c.setTimeInMillis(time * 1000);
        return c.get(Calendar.HOUR_OF_DAY);
	}
	
	public static int getTimeMinute(long time){
		Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        return c.get(Calendar.MINUTE);
	}
	
	public static String getHourAndMinuteString(long time){
		 Calendar c = Calendar.getInstance();
         c.setTimeInMillis(time * 1000);
         SimpleDateFormat f = new SimpleDateFormat("HH:mm");
         return f.format(c.getTime());
	}

	public static int getTimeMinute() {
		refresh();
		return mCalendar.get(Calendar.MINUTE);
	}
	
	public static String getDateString(long time){
		Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
        return f.format(c.getTime());
	}
	
	public static String getSimpleDate(){
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(getCalender().getTime());
	}
	public static String getSimpleDate(long time){
		Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time*1000);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(c.getTime());
	}
	
}
