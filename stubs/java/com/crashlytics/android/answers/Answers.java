// Stand-in for Answers (com.crashlytics.android.answers), which is not on Maven Central: custom
// events are written to the Android log; nothing is sent anywhere.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
