package com.norsadex.remind.core;

import static com.norsadex.remind.alarm.ring.AlarmRingJobsTest.armed;
import static com.norsadex.remind.alarm.ring.AlarmRingJobsTest.storedAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.core.active.ActiveReceiver;
import com.norsadex.remind.core.receiver.KeepReceiver;
import com.norsadex.remind.core.receiver.UserPresentReceiver;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.core.service.KeepService;
import com.norsadex.remind.core.service.server.ICoreServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * After a boot KeepReceiver starts CoreService, whose AppStartup re-arms the stored alarms and the
 * 30-minute heartbeat; the service serves CoreServiceBinder and keeps the app in the foreground
 * while the screen is off.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsTheCoreServiceThatReArmsAlarms() throws Exception {
        Alarm alarm = storedAlarm(2, 1, 0, 0, 0);
        shadowOf(app).clearStartedServices();
        new KeepReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), start.getComponent().getClassName());

        long before = System.currentTimeMillis();
        ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class, start).create();
        assertEquals(alarm.getStartTime(), armed(alarm).triggerAtTime);
        long heartbeat = 0;
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm scheduled : shadowOf(manager).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if (ActiveReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                heartbeat = scheduled.triggerAtTime;
            }
        }
        assertTrue(heartbeat >= before + 1800000 && heartbeat <= System.currentTimeMillis() + 1800000);

        // "dismissAlarm" of the binder snoozes
        ICoreServiceBinder binder = ICoreServiceBinder.Stub.asInterface(controller.get().onBind(start));
        binder.dismissAlarm(alarm);
        assertTrue(armed(alarm).triggerAtTime <= System.currentTimeMillis() + 5 * 60000L);
        controller.destroy();
    }

    @Test
    public void screenOffKeepsAliveUntilUnlock() {
        Robolectric.buildService(CoreService.class).create();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KeepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        new UserPresentReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(KeepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
