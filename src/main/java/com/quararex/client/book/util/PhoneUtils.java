package com.quararex.client.book.util;

import java.util.regex.Pattern;

/**
 * Phone number checks of the manual login/register screens: the CMCC, Unicom and Telecom number patterns
 * (as SimLoginActivity checks them) and the SMS text that asks the carrier for the account's password.
 */
public final class PhoneUtils {
	private static final Pattern PHONE = Pattern.compile("1(3[4-9]|47|5[0-247-9]|8[23478]|78)[0-9]{8}"
			+ "|1(3[0-2]|5[56]|8[56]|76)[0-9]{8}|1([35]3|8[019]|77)[0-9]{8}");

	private PhoneUtils() {
	}

	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static String getBindMessage() {
		return "000000";
	}
}
