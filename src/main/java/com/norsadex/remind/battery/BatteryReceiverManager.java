/*
 * Registers one BatteryChangedReceiver for battery-change broadcasts on a given context and later
 * unregisters that same instance. Failures are logged instead of thrown.
 */
package com.norsadex.remind.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norsadex.remind.CrashReporter;

public class BatteryReceiverManager {
    private BatteryChangedReceiver receiver = new BatteryChangedReceiver();

    /**
     * 注册
     */
    public void register(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // Battery changes are a sticky broadcast, so the receiver gets the current battery
            // state right after registering.
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * 反注册
     */
    public void unregister(Context context) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which lands in the catch.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }
}
