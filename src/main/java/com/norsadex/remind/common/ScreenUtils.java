/*
 * Screen helpers over the application context: display width and height in pixels, a timed wake
 * lock that turns the screen on, and dp-to-pixel conversion.
 */
package com.norsadex.remind.common;

import android.content.Context;
import android.graphics.Point;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;

public class ScreenUtils {

    public static int getScreenWidth() {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) AlarmClockApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // getSize reports the size for the current rotation, so width and height swap when the
        // device turns.
        windowManager.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int getScreenHeight() {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) AlarmClockApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);
        return point.y;
    }

    public static void acquireWakeLock() {
        try {
            PowerManager powerManager = (PowerManager) AlarmClockApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time. The dim lock keeps it at
            // least dimly lit for a minute; by then the ringing screen keeps the screen on itself.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "ACQUIRE_SCREEN");
            // The lock object is not kept, so only this 60,000 ms timeout releases it.
            wakeLock.acquire(60 * 1000L);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = AlarmClockApplication.getAppContext().getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 and 15 dp give
        // 22.5 + 0.5 = 23 px.
        return (int) (displayMetrics.density * dp + 0.5f);
    }
}
