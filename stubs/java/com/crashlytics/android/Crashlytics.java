// Stand-in for the Crashlytics kit (com.crashlytics.android), which is not on Maven Central:
// non-fatal reports are written to the Android log; nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal", throwable);
    }
}
