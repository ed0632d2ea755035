/*
 * Robolectric tests for the app's background upkeep. A boot broadcast through KeepReceiver must
 * start CoreService, and creating that service must re-arm stored alarms and a 30-minute
 * ActiveReceiver heartbeat. The heartbeat alone must also re-arm them. Screen-off must start
 * KeepService with an ongoing notification that user-present then swaps back. A low battery in the
 * evening with an early alarm must post one tip. armed and storedAlarm come from
 * AlarmRingJobsTest, and heartbeat finds the ActiveReceiver trigger.
 */
package com.norsadex.remind.core;

import static com.norsadex.remind.alarm.ring.AlarmRingJobsTest.armed;
import static com.norsadex.remind.alarm.ring.AlarmRingJobsTest.storedAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmRepository;
import com.norsadex.remind.core.active.ActiveReceiver;
import com.norsadex.remind.core.receiver.KeepReceiver;
import com.norsadex.remind.core.receiver.UserPresentReceiver;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.core.service.KeepService;
import com.norsadex.remind.core.service.server.ICoreServiceBinder;
import com.norsadex.remind.permission.AutoStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * After a boot KeepReceiver starts CoreService, whose AppStartup re-arms the stored alarms and the
 * 30-minute heartbeat and watches the battery; the service serves CoreServiceBinder and keeps the
 * app in the foreground while the screen is off.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the trigger time of the last scheduled alarm aimed at ActiveReceiver, or 0 when
     * there is none.
     */
    private long heartbeat() {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long heartbeat = 0;
        for (ScheduledAlarm scheduled : shadowOf(manager).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if (ActiveReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                heartbeat = scheduled.triggerAtTime;
            }
        }
        return heartbeat;
    }

    @Test
    public void bootStartsTheCoreServiceThatReArmsAlarms() throws Exception {
        Alarm alarm = storedAlarm(2, 1, 0, 0, 0);
        // Earlier starts are cleared, so the next started service is the one the boot broadcast
        // caused.
        shadowOf(app).clearStartedServices();
        new KeepReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), start.getComponent().getClassName());

        long before = System.currentTimeMillis();
        // Only onCreate runs here, and the alarm and heartbeat are already expected to be armed,
        // so re-arming cannot depend on onStartCommand.
        ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class, start).create();
        assertEquals(alarm.getStartTime(), armed(alarm).triggerAtTime);
        long heartbeat = heartbeat();
        // 1800000 ms is 30 minutes. The heartbeat is bounded by the clock before service creation
        // and after it.
        assertTrue(heartbeat >= before + 1800000 && heartbeat <= System.currentTimeMillis() + 1800000);

        // "dismissAlarm" of the binder snoozes
        ICoreServiceBinder binder = ICoreServiceBinder.Stub.asInterface(controller.get().onBind(start));
        binder.dismissAlarm(alarm);
        // Only an upper bound is checked: at most 5 minutes from now.
        assertTrue(armed(alarm).triggerAtTime <= System.currentTimeMillis() + 5 * 60000L);
        // Destroying the service keeps it from lingering into anything else this test does.
        controller.destroy();
    }

    @Test
    public void heartbeatReArmsTheOpenAlarmsAndItself() {
        Alarm alarm = storedAlarm(2, 1, 0, 0, 0);
        // Storing alone arms nothing, so the trigger seen below comes from the heartbeat receiver.
        // It runs with an empty intent.
        assertNull(armed(alarm));
        long before = System.currentTimeMillis();
        new ActiveReceiver().onReceive(app, new Intent());
        assertEquals(alarm.getStartTime(), armed(alarm).triggerAtTime);
        assertTrue(heartbeat() >= before + 1800000);
    }

    @Test
    public void screenOffKeepsAliveWithAnOngoingNotificationUntilUnlock() {
        // The service is created first; the test expects screen-off to start KeepService only once
        // it exists.
        Robolectric.buildService(CoreService.class).create();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent keep = shadowOf(app).getNextStartedService();
        assertEquals(KeepService.class.getName(), keep.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 runs onStartCommand, which is expected to post
        // the foreground notification.
        KeepService service = Robolectric.buildService(KeepService.class, keep).create().startCommand(0, 1).get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.keep_alive_text), ongoing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(ongoing.contentIntent).getSavedIntent();
        assertEquals(AutoStartActivity.class.getName(), opens.getComponent().getClassName());

        // Unlocking is expected to stop KeepService and start CoreService again.
        new UserPresentReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(KeepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void batteryAt15PercentInTheEveningWithAnEarlyAlarmPostsTheTipOnce() {
        Alarm alarm = storedAlarm(2, 1, 0, 0, 0);
        // The alarm moves to 06:00 and the update is persisted, so the service sees an early
        // alarm.
        alarm.getDate().setHour(6);
        new AlarmRepository().update(alarm);
        // The tip is for the evening (20:00 to midnight): a zone in which it is now 21:00.
        TimeZone zone = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes the zone must be ahead of UTC so local time reads 21:00, kept in 0 to 1439. For
        // UTC 14:30 that is 1260 − 870 = 390, which is +6:30. Seconds are ignored, so the run must
        // finish within the minute.
        int minutes = ((21 * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 1440) % 1440;
        // Offsets of 12 hours or more are folded to negative. For UTC 03:00, 1260 − 180 = 1080
        // becomes −360, which is UTC−6 at 21:00.
        TimeZone.setDefault(new SimpleTimeZone((minutes >= 720 ? minutes - 1440 : minutes) * 60000, "Evening"));
        try {
            Robolectric.buildService(CoreService.class).create();
            Intent low = new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            app.sendBroadcast(low);
            shadowOf(Looper.getMainLooper()).idle();
            // The tip is expected under notification id 10001.
            Notification tip = shadowOf(manager).getNotification(10001);
            assertEquals(app.getString(R.string.battery_low_tip), tip.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            manager.cancelAll();
            // Sending the same low reading again after clearing must post nothing, so the tip
            // comes only once.
            app.sendBroadcast(low);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(manager).getNotification(10001));
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails, to
            // keep it from leaking into other tests.
            TimeZone.setDefault(zone);
        }
    }
}
