/*
 * Pins exact output strings of ScientificFormatter's format, formatEventMessage and formatExact,
 * from small fractions to values shown in exponent form.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScientificFormatterTest {

	@Test
	public void numbersAreRoundedForDisplayAndEventMessages() {
		assertEquals("3.1416", ScientificFormatter.format(3.14159265, 3));
		assertEquals("123.46", ScientificFormatter.format(123.456789, 3));
		// Larger values come out rounded to whole numbers in Double.toString style, with a
		// trailing .0, and very large ones in E notation.
		assertEquals("1234568.0", ScientificFormatter.format(1234567.891, 3));
		assertEquals("1.5E10", ScientificFormatter.format(1.5E10, 3));
		assertEquals("NaN", ScientificFormatter.format(Double.NaN, 3));

		assertEquals("2.72", ScientificFormatter.formatEventMessage(2.71828));
		assertEquals("0.012", ScientificFormatter.formatExact(0.012345, 3));
		assertEquals("12346.0", ScientificFormatter.formatExact(12345.678, 3));
		assertEquals("1.23E10", ScientificFormatter.formatExact(1.23456E10, 3));
	}
}
