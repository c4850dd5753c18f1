/*
 * Formats timestamps as text with SimpleDateFormat in the default time zone. Each method that
 * takes a value first treats it as seconds when it has fewer digits than the current millis, and
 * multiplies it by 1000. Several methods then strip the current year, and some also today's month
 * and day, so recent values print shorter. The no-argument getters format the current time.
 */
package General.System;

import java.text.SimpleDateFormat;

/**
 * 时间处理
 */
public class MyTime   {
	
	public static String formatYearTime(long time) {

		long newtime = System.currentTimeMillis();
		// Example: a 10-digit value is compared with 13-digit current millis, is taken as seconds
		// and multiplied by 1000.
		if (String.valueOf(time).length() < String.valueOf(newtime).length()) {
			time = time * 1000;
		}
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");
		String newyear = year_simpleFormat.format(System.currentTimeMillis());	
		// replace removes the current year's "yyyy-" text, so times in this year print as MM-dd
		// HH:mm and other years stay full.
		String date = simpleFormat.format(time).replace(newyear, "");
		return date;
	}

	public static String formatTime(long time) {

		long curtime = System.currentTimeMillis();
		if (String.valueOf(time).length() < String.valueOf(curtime).length()) {
			time = time * 1000;
		}
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");
		String newyear = year_simpleFormat.format(System.currentTimeMillis());	
		String date = simpleFormat.format(time).replace(newyear, "");
		return date;
	}
	
	public static String formatFullTime(long time) {

		long curtime = System.currentTimeMillis();
		if (String.valueOf(time).length() < String.valueOf(curtime).length()) {
			time = time * 1000;
		}
		
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		SimpleDateFormat replace_simpleFormat = new SimpleDateFormat("MM-dd ");
		SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");
		
		String newtime = replace_simpleFormat.format(System.currentTimeMillis());	
		String newyear = year_simpleFormat.format(System.currentTimeMillis());	
		// Today's "yyyy-MM-dd " is removed first, leaving only HH:mm. Then the year alone is
		// removed, so other days this year show MM-dd HH:mm.
		String date = simpleFormat.format(time).replace(newyear + newtime, "").replace(newyear, "");
		
		return date;
	}
	
	public static String formatMonthTime(long time) {

		long curtime = System.currentTimeMillis();
		if (String.valueOf(time).length() < String.valueOf(curtime).length()) {
			time = time * 1000;
		}
		
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		SimpleDateFormat replace_simpleFormat = new SimpleDateFormat("MM-dd ");
		SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");
		
		String newtime = replace_simpleFormat.format(System.currentTimeMillis());	
		String newyear = year_simpleFormat.format(System.currentTimeMillis());	
		String date = simpleFormat.format(time).replace(newyear + newtime, "").replace(newyear, "");
		
		// Cuts the trailing " HH:mm", leaving MM-dd or yyyy-MM-dd. Today's value is only "HH:mm"
		// (5 characters), so it is kept as is.
		if(date.length() >= 6){
			date = date.substring(0,date.length() - 6);
		}
		return date;
	}
	
	
	public static String formatDayTime(long time) {

		long newtime = System.currentTimeMillis();
		if (String.valueOf(time).length() < String.valueOf(newtime).length()) {
			time = time * 1000;
		}

		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = simpleFormat.format(time);
		return date;
	}

	public static String formatHourTime(long time) {

		long newtime = System.currentTimeMillis();
		if (String.valueOf(time).length() < String.valueOf(newtime).length()) {
			time = time * 1000;
		}
		
		String hour = "";
		// Here time is a duration in millis. Example: 5400 has 4 digits and becomes 5,400,000 ms,
		// which is 1 hour with 1,800,000 left, then 30 minutes. Under one minute the result is "".
		if(time /  (1000 * 60 * 60) > 0){
			hour  = time /  (1000 * 60 * 60)+ "\u02b1";
			time = time % (1000 * 60 * 60);
		}
		
		String minute = "";
		if(time /  (1000 * 60) > 0){
			minute  = time /  (1000 * 60)+ "\ufffd\ufffd";
		}
		hour = hour + minute ;
		return hour;
	}
	
	public static String formatMinuteTime(long time) {

		long newtime = System.currentTimeMillis();
		if (String.valueOf(time).length() < String.valueOf(newtime).length()) {
			time = time * 1000;
		}
		
		// Keeps only the hour and minute of the time. The date part is dropped.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("HH:mm");
		
		String date = simpleFormat.format(time);
		
		return date;
	}
	
	public static String getNormalTime() {

		// Current time with underscores between every field, down to minutes.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm");

		String date = simpleFormat.format(System.currentTimeMillis());

		return date;
	}

	public static String getTime() {

		// Same as getNormalTime but also includes seconds.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

		String date = simpleFormat.format(System.currentTimeMillis());

		return date;
	}
	
	
	public static String getDay() {

		SimpleDateFormat simpleFormat = new SimpleDateFormat("dd");

		String date = simpleFormat.format(System.currentTimeMillis());

		return date;
	}
	
	public static String getMonth() {

		SimpleDateFormat simpleFormat = new SimpleDateFormat("MM");

		String date = simpleFormat.format(System.currentTimeMillis());

		return date;
	}
	
	public static int getYear() {

		// Current year formatted as text and parsed back into an int.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy");

		String date = simpleFormat.format(System.currentTimeMillis());

		return Integer.parseInt(date);
	}
	
}
