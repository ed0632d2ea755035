/*
 * Robolectric tests that follow an alarm from its scheduled trigger, through the ringing screen,
 * to dismissal or snooze. storedAlarm stores an alarm at the current minute, and armed finds its
 * trigger among the shadow AlarmManager's scheduled alarms. Both are public static, so
 * CoreJobsTest reuses them. ring calls AlarmHandleReceiver directly with the trigger's saved
 * intent, then builds whichever activity the receiver started. A test can therefore assert on the
 * screen, on the rescheduled trigger, on SnoozeStore counts and on stored state. The last test
 * checks that the auto-start screen sets its preferences and opens the app's system settings page.
 */
package com.norsadex.remind.alarm.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmRepository;
import com.norsadex.remind.alarm.dismiss.ShakingDeviceDismissActivity;
import com.norsadex.remind.alarm.dismiss.SlideOnScreenDismissActivity;
import com.norsadex.remind.alarm.dismiss.SolveMathProblemsDismissActivity;
import com.norsadex.remind.alarm.receiver.AlarmHandleReceiver;
import com.norsadex.remind.alarm.schedule.AlarmEndChecker;
import com.norsadex.remind.alarm.schedule.AlarmIntentScheduler;
import com.norsadex.remind.alarm.util.SnoozeStore;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.permission.AutoStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * An alarm's trigger reaches AlarmHandleReceiver, which opens the ringing screen the alarm names;
 * the screen rings until it is dismissed (slide, shake, math) or snoozed (volume key, screen off).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An open alarm at the current minute, stored as the editor stores it. */
    public static Alarm storedAlarm(int repeatType, int soundType, int dismissBy, int snoozeBy, int snoozeTimes) {
        // Seconds are never set, so the alarm sits at the start of the current minute, which is
        // already now or past. A daily alarm's next start therefore falls on the next day, as the
        // first test asserts.
        Calendar now = Calendar.getInstance();
        Date date = new Date();
        date.setYear(now.get(Calendar.YEAR));
        date.setMonth(now.get(Calendar.MONTH));
        date.setDay(now.get(Calendar.DAY_OF_MONTH));
        date.setHour(now.get(Calendar.HOUR_OF_DAY));
        date.setMinute(now.get(Calendar.MINUTE));
        Alarm alarm = new Alarm();
        alarm.setDate(date);
        alarm.setRepeatType(repeatType);
        alarm.setName("Wake up");
        alarm.setOpened(true);
        alarm.setSoundType(soundType);
        alarm.setVolume(60);
        alarm.setDismissBy(dismissBy);
        alarm.setSnoozeBy(snoozeBy);
        alarm.setSnoozeTimes(snoozeTimes);
        alarm.setSnoozeDuration(5);
        // Fails the calling test at once if AlarmEndChecker refuses to store the alarm.
        assertTrue(new AlarmEndChecker().insertAlarm(alarm));
        return alarm;
    }

    public static ScheduledAlarm armed(Alarm alarm) {
        AlarmManager manager = (AlarmManager) AlarmClockApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm found = null;
        for (ScheduledAlarm scheduled : shadowOf(manager).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            // String.valueOf turns a null data Uri into the text "null", so triggers without data
            // are skipped rather than throwing.
            if (("content://com.norsadex.remind/alarm/" + alarm.getId()).equals(String.valueOf(intent.getData()))) {
                found = scheduled;
            }
        }
        return found;
    }

    /**
     * Fires the alarm's trigger (armed for now if none is) into the receiver; returns the screen it
     * starts, or null.
     */
    private Activity ring(Alarm alarm) throws Exception {
        // An existing trigger, such as a pending snooze, is reused. A new one is armed for now
        // only when the alarm has none.
        if (armed(alarm) == null) {
            new AlarmIntentScheduler().scheduleAt(System.currentTimeMillis(), alarm);
        }
        ScheduledAlarm scheduled = armed(alarm);
        // The saved intent goes straight to onReceive, with the application as context, instead of
        // sending the PendingIntent.
        new AlarmHandleReceiver().onReceive(app, shadowOf(scheduled.operation).getSavedIntent());
        Intent started = shadowOf(app).getNextStartedActivity();
        // Null means the receiver chose not to ring, which the tests use for closed and deleted
        // alarms.
        if (started == null) {
            return null;
        }
        // The receiver is expected to start the screen in a new task, since the application
        // context it receives is not an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The class is resolved from the started intent, so the test builds whichever screen the
        // receiver picked. It passes that intent along so the screen can read it.
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Reads the alarm back from the repository by id, so tests see what the receiver saved.
     * Returns null when the alarm has been deleted.
     */
    private static Alarm stored(Alarm alarm) {
        for (Alarm stored : new AlarmRepository().queryAll()) {
            if (stored.getId().equals(alarm.getId())) {
                return stored;
            }
        }
        return null;
    }

    @Test
    public void ringOpensTheNamedScreenThenReArmsARepeatingAlarmAndClosesAOneShot() throws Exception {
        // With repeat type 2 and dismissBy 2, the test expects the math screen and a next trigger
        // about a day ahead.
        Alarm daily = storedAlarm(2, 1, 2, 0, 0);
        Activity screen = ring(daily);
        // The screen was woken; the wake lock lets go by itself.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The wake lock is held right after the ring and released once the clock moves one minute,
        // so it is expected to have a timeout of at most a minute.
        assertTrue(wakeLock.isHeld());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        assertFalse(wakeLock.isHeld());
        assertTrue(screen instanceof SolveMathProblemsDismissActivity);
        assertEquals("Wake up", ((TextView) screen.findViewById(R.id.dismiss_name_view)).getText().toString());
        assertEquals(daily.getStartTime(), armed(daily).triggerAtTime);
        assertTrue(armed(daily).triggerAtTime > System.currentTimeMillis() + 23 * 3600 * 1000L);

        // Repeat type 0 with dismissBy 0 is expected to open the slide screen and to mark the
        // stored alarm as not opened.
        Alarm once = storedAlarm(0, 1, 0, 0, 0);
        assertTrue(ring(once) instanceof SlideOnScreenDismissActivity);
        assertFalse(stored(once).isOpened());
        // closed now, so a stale trigger rings no more
        assertNull(ring(once));

        Alarm gone = storedAlarm(2, 1, 1, 0, 0);
        // The trigger is armed before the delete, so ring() fires a leftover trigger for an alarm
        // that no longer exists.
        new AlarmIntentScheduler().scheduleAt(System.currentTimeMillis(), gone);
        new AlarmEndChecker().deleteAlarm(gone);
        assertNull(ring(gone));
    }

    @Test
    public void slideDismissesTheRingtone() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The media info provider gives every source a 2000 ms length, so shadow players can
        // prepare and start. The create listener collects each player's shadow for the state
        // checks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream starts at 2, so the test can check that dismissal restores it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        Alarm alarm = storedAlarm(2, 0, 0, 0, 0);
        Activity screen = ring(alarm);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The alarm's volume of 60 is applied as 60 percent of the stream maximum, truncated. With
        // a maximum of 15, for example, that is 9.
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * (0.01f * 60)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        SeekBar slide = (SeekBar) screen.findViewById(R.id.slide_view);
        // The listener is called directly. Half the range must not dismiss, and only the full
        // range finishes the screen, releases the player and restores the volume.
        shadowOf(slide).getOnSeekBarChangeListener().onProgressChanged(slide, slide.getMax() / 2, true);
        assertFalse(screen.isFinishing());
        shadowOf(slide).getOnSeekBarChangeListener().onProgressChanged(slide, slide.getMax(), true);
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void shakeDismissesTheVibration() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The shadow SensorManager has no accelerometer until one is added, and the shake screen
        // needs one to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        Activity screen = ring(storedAlarm(2, 1, 1, 0, 0));
        assertTrue(screen instanceof ShakingDeviceDismissActivity);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Each reading has a magnitude of about 22.8 m/s² (the root of 400 + 25 + 96), and the
        // readings come 60 ms apart in nanosecond timestamps. The loop stops as soon as the screen
        // finishes, and at most eight readings are allowed.
        for (int i = 0; i < 8 && !screen.isFinishing(); i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{20f, 5f, 9.8f}).setTimestamp(i * 60_000_000L).build());
        }
        assertTrue(screen.isFinishing());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void onlyTheRightSumDismisses() throws Exception {
        Activity screen = ring(storedAlarm(2, 1, 2, 0, 0));
        TextView problem = (TextView) screen.findViewById(R.id.math_problem_view);
        EditText answer = (EditText) screen.findViewById(R.id.math_answer_view);
        // Splitting on runs of non-digits leaves the first two numbers of the problem text in
        // parts[0] and parts[1].
        String[] parts = problem.getText().toString().split("[^0-9]+");
        int sum = Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]);

        // One more than the sum must leave the screen open.
        answer.setText(String.valueOf(sum + 1));
        screen.findViewById(R.id.math_confirm_view).performClick();
        assertFalse(screen.isFinishing());
        // The problem is read again before the right answer, because the screen may show a new
        // problem after a wrong one.
        parts = problem.getText().toString().split("[^0-9]+");
        answer.setText(String.valueOf(Integer.parseInt(parts[0]) + Integer.parseInt(parts[1])));
        screen.findViewById(R.id.math_confirm_view).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void volumeKeySnoozesUpToTheSnoozeTimesThenDismisses() throws Exception {
        // A one-shot alarm with snoozeBy 1 and one allowed snooze. The volume key snoozes it for
        // the 5-minute snooze duration set in storedAlarm.
        Alarm alarm = storedAlarm(0, 1, 0, 1, 1);
        Activity screen = ring(alarm);
        long before = System.currentTimeMillis();
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(screen.isFinishing());
        assertEquals(1, SnoozeStore.getSnoozeCount(alarm.getId()));
        long snoozeAt = armed(alarm).triggerAtTime;
        // The snooze trigger is checked between 5 minutes after the key press and 5 minutes after
        // now.
        assertTrue(snoozeAt >= before + 5 * 60000L && snoozeAt <= System.currentTimeMillis() + 5 * 60000L);

        // the one-shot alarm closed at its first ring, yet its snooze still rings
        screen = ring(alarm);
        assertNotNull(screen);
        // The snooze allowance is used up, so this key press is expected to dismiss. The count
        // resets to 0, and no new trigger replaces the spent snooze.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(screen.isFinishing());
        assertEquals(0, SnoozeStore.getSnoozeCount(alarm.getId()));
        assertEquals(snoozeAt, armed(alarm).triggerAtTime);
        // Firing the spent snooze trigger again starts no screen, because the alarm is closed and
        // no snooze is pending.
        assertNull(ring(alarm));
    }

    @Test
    public void screenOffSnoozes() throws Exception {
        // SnoozeBy 0 with three allowed snoozes. Screen-off still snoozes, and the count reaches
        // 1.
        Alarm alarm = storedAlarm(2, 1, 0, 0, 3);
        Activity screen = ring(alarm);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is only queued, so the main looper is idled to deliver it to the ringing
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(1, SnoozeStore.getSnoozeCount(alarm.getId()));
        // Only an upper bound is checked: 5 minutes plus one second of slack past now.
        assertTrue(armed(alarm).triggerAtTime < System.currentTimeMillis() + 5 * 60000L + 1000);
    }

    @Test
    public void autoStartLeadsToTheAppSettings() {
        Activity screen = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        // Each click is expected to set its own preference: never ask, then auto-start clicked.
        screen.findViewById(R.id.never_ask_view).performClick();
        assertTrue(AlarmClockApplication.getPreferences().getNeverAskAutoStart().get());
        screen.findViewById(R.id.auto_start_settings_view).performClick();
        assertTrue(AlarmClockApplication.getPreferences().getAutoStartClicked().get());
        Intent settings = shadowOf(screen).getNextStartedActivity();
        // The settings click may start other activities first, so started intents are skipped
        // until the application-details one appears.
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(screen.isFinishing());
    }
}
