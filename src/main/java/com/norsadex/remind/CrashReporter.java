/*
 * Forwards a non-fatal throwable to Crashlytics.logException so callers need not touch the
 * Crashlytics API directly.
 */
package com.norsadex.remind;

import com.crashlytics.android.Crashlytics;

public class CrashReporter {
    public static void logException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }
}
