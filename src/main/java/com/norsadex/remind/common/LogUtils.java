/*
 * Accepts log messages and discards them.
 */
package com.norsadex.remind.common;

public class LogUtils {

    public static void logMessage(String msg) {
        // does nothing
    }
}
