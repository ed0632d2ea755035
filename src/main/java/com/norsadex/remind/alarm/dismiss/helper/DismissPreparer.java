/*
 * Wakes the device through ScreenUtils before a ringing screen is started.
 */
package com.norsadex.remind.alarm.dismiss.helper;

import com.norsadex.remind.common.ScreenUtils;

/**
 * Runs right before a ringing screen starts.
 */
public class DismissPreparer {
    public void prepare() {
        // Turns the screen on, so the ringing screen is seen.
        ScreenUtils.acquireWakeLock();
    }
}
