/*
 * Builds the wheel labels once, when the class loads: range(n) gives "00" up to n-1, each two
 * digits wide. Locale.US keeps the digits ASCII whatever the device locale.
 */
package com.norsadex.remind.alarm.util;

import java.util.Locale;

/**
 * Wheel items of the alarm editor. The index of each item is its value ("07" at 7).
 */
public class TimeData {
    public static final String[] HOUR = range(24);
    public static final String[] MINUTE = range(60);

    private static String[] range(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = String.format(Locale.US, "%02d", i);
        }
        return items;
    }
}
