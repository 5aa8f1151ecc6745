/*
 * Turns a double into a rounded string by finding the decimal point in Double.toString and
 * rounding with BigDecimal half-up; formatExact keeps any exponent suffix and reattaches it after
 * rounding the mantissa.
 */
package com.galvarex.alive.common.util;

import java.math.BigDecimal;

public class ScientificFormatter {
	// Rounds the number half-up to (5 - digits before the decimal point) decimal places.
	public static String format(double num, int sigDigit) {
		String tmp = Double.toString(num);
		int idx = tmp.indexOf(".");
		int idxE = tmp.indexOf("E");

		if (idxE > 0) {
			tmp = tmp.substring(0, idxE);
		}

		// Only NaN and the infinities print without a point, so they come back unchanged.
		if (idx < 0) {
			return tmp;
		}

		int factor = 0;
		if (idx == 0) {
			tmp = "0" + tmp;
			idx += 1;
			factor = 1;
		}
		else if (tmp.substring(0, 1).equals("0")) {
			factor = 1;
		}


		int digitFactor;
		if (idx >= sigDigit) {
			digitFactor = idx;
		}
		else {
			digitFactor = sigDigit + 1 + factor;
			if (digitFactor > tmp.length()) {
				digitFactor = tmp.length();
			}
		}

		// round with setScale()
		int decimalPlaces = 5 - idx;
		if (decimalPlaces < 0) {
			decimalPlaces = 0;
		}

		// Example: 123.456789 has 3 characters before the point, so it is rounded to 2 places,
		// giving "123.46".
		BigDecimal bd = new BigDecimal(num);
		bd = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);

		num = bd.doubleValue();

		return Double.toString(num);
	}

	// for event message
	public static String formatExact(double num, int sigDigit) {
		String finalNumber = Double.toString(num);

		try {
			String tmp = finalNumber;
			int idx = tmp.indexOf(".");
			int idxE = tmp.indexOf("E");

			String expString = "";
			if (idxE > 0) {
				expString = tmp.substring(idxE);
				tmp = tmp.substring(0, idxE);
				num = Double.parseDouble(tmp);
			}

			if (idx < 0) {
				return tmp;
			}

			int decimalPlaces = sigDigit - idx;

			// A leading zero adds one place: 0.012345 with sigDigit 3 keeps 3 places and gives
			// 0.012.
			if ((idx == 0) || (idx == 1 && tmp.substring(0, idx).equals("0"))) {
				tmp = "0" + tmp;
				idx += 1;
				decimalPlaces += 1;
			}

			if (decimalPlaces < 0) {
				decimalPlaces = 0;
			}

			BigDecimal bd = new BigDecimal(num);
			bd = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);

			num = bd.doubleValue();

			finalNumber = Double.toString(num);
			// Example: 1.23456E10 has its mantissa rounded to 1.23 and becomes "1.23E10"; if
			// anything throws, the unrounded Double.toString text is returned.
			if (expString.length() > 0) {
				finalNumber += expString;
			}
		}
		catch(Exception ignored)	{}

		return finalNumber;
	}

	// formats the number for event messages using formatExact with 3 digits
	public static String formatEventMessage(double num) {
		return formatExact(num, 3);
	}
}
