package com.norsadex.remind.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.core.service.server.CoreServiceBinder;
import com.norsadex.remind.core.startup.AppStartup;

/**
 * Keeps alarms and reminders armed: runs AppStartup while it lives, serves CoreServiceBinder to
 * bound clients and keeps the process in the foreground (KeepService) while the screen is off.
 */
public class CoreService extends Service {
    private AppStartup appStartup;
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // core.receiver.UserPresentReceiver stops it again when the user unlocks.
            try {
                KeepService.startKeepAlive(getString(R.string.keep_alive_text));
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appStartup = new AppStartup(this);
        try {
            appStartup.start();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CoreServiceBinder();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        appStartup.stop();
        super.onDestroy();
    }

    public static void startCoreService() {
        Context context = AlarmClockApplication.getAppContext();
        context.startService(new Intent(context, CoreService.class));
    }

    public static void bindCoreService(ServiceConnection connection) {
        Context context = AlarmClockApplication.getAppContext();
        context.bindService(new Intent(context, CoreService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindCoreService(ServiceConnection connection) {
        AlarmClockApplication.getAppContext().unbindService(connection);
    }
}
