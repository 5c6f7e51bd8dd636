/*
 * Checks that ComparatorUtil.sort puts versions newest first, comparing each dot-separated part as
 * a number: 1.10.0 precedes 1.9.2, and 1.9.2 precedes 1.9.
 */
package com.task.system.version;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ComparatorUtilTest {
	@Test
	public void newestVersionComesFirstByEachNumber() {
		ArrayList<String> versions = new ArrayList<>(Arrays.asList("1.9.2", "1.10.0", "0.9", "1.9", "2.0.0"));
		ComparatorUtil.sort(versions);
		assertEquals("[2.0.0, 1.10.0, 1.9.2, 1.9, 0.9]", versions.toString());
	}
}
