package com.calrenix.ppwhere.user.utils;

public class MatchInputUtil {

	/**
	 * Passwords and codes may hold only letters and digits.
	 */
	public static boolean matchInput(String input) {
		return input.matches("[A-Za-z0-9]+");
	}

	public static boolean isNumber(String input) {
		return input.matches("[0-9]+");
	}
}
