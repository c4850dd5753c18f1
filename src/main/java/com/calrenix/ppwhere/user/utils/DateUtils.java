package com.calrenix.ppwhere.user.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * Milliseconds as "yyyy-MM-dd HH:mm".
	 */
	public static String dateToLong(long time) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * Milliseconds as "yyyy-MM-dd", the form of the birthday in my info.
	 */
	public static String dateToLongMyInfo(long time) throws ParseException {
		return new SimpleDateFormat(Constants.DATE_FORMAT).format(new Date(time));
	}
}
