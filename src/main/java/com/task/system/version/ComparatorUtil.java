/*
 * Sorts version strings in place, newest first, by comparing the dot-separated parts as numbers.
 */
package com.task.system.version;

import java.util.List;

/**
 * 版本号排序：新版本在前，按每段数字比较（1.10.0 在 1.9.2 之前）
 */
public class ComparatorUtil {
    public static void sort(List<String> versions) {
        // The arguments are swapped to give descending order.
        versions.sort((a, b) -> compare(b, a));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(number(x, i), number(y, i));
            if (c != 0) {
                return c;
            }
        }
        // When all parts are equal as numbers, text order decides: 1.0 and 1.0.0 tie on numbers,
        // then 1.0.0 sorts first.
        return a.compareTo(b);
    }

    private static long number(String[] parts, int i) {
        try {
            // Non-digits are removed before parsing, so 2-beta reads as 2; a part with no digits,
            // a missing part or an overflowing one counts as 0.
            return i < parts.length ? Long.parseLong(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
