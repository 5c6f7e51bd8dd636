/*
 * StringUtils treats null, the empty string and the text "null" as empty, while a single space and
 * "0" count as not empty.
 */
package com.bridabex.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {
	@Test
	public void nullEmptyAndTheTextNullAreEmpty() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		// Concatenating null gives the four-letter text null, which also counts as empty.
		assertTrue(StringUtils.isEmpty("" + null));
		assertFalse(StringUtils.isEmpty(" "));
		assertTrue(StringUtils.isNotEmpty("0"));
	}
}
