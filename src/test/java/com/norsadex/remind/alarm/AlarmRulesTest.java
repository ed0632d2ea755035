/*
 * Robolectric tests that check the time rules behind the alarm list, the success dialog and the
 * end of an alarm. The helpers build alarms at a fixed distance ahead of the real clock, so each
 * expected text leaves a little slack for the milliseconds the test itself takes. The countdown is
 * read from the row that AlarmAdapter builds. The end rules are read from the alarm itself and
 * from AlarmRepository after AlarmEndChecker stores it.
 */
package com.norsadex.remind.alarm;

import static com.norsadex.remind.alarm.AlarmListJobsTest.alarm;
import static com.norsadex.remind.alarm.AlarmListJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.alarm.adapter.AlarmAdapter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmRepository;
import com.norsadex.remind.alarm.schedule.AlarmEndChecker;
import com.norsadex.remind.alarm.view.AlarmSettingsSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The rules the list and editor rest on: countdown and success texts, the next trigger and end of
 * an alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {

    /** An alarm whose next ring is ahead of now by the given millis (less than one day). */
    private static Alarm ringingIn(long millis) {
        // The hour and minute go through alarm(), and the second and millisecond are set after it,
        // so the next ring lands exactly millis ahead rather than on a whole minute.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(System.currentTimeMillis() + millis);
        Alarm alarm = alarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        alarm.getDate().setSecond(at.get(Calendar.SECOND));
        alarm.getDate().setMillisecond(at.get(Calendar.MILLISECOND));
        alarm.setId("1");
        // This must follow every field change, because the tests below read the end time that it
        // sets.
        alarm.computeEndDate();
        return alarm;
    }

    /** An alarm on one weekday, next ringing `days` days and two minutes from now. */
    private static Alarm ringingInDays(int days) {
        Calendar at = Calendar.getInstance();
        // The long literal keeps the day multiplication out of int range. The extra two minutes
        // keep the ring ahead of now even though alarm() takes only hour and minute, so the
        // seconds are dropped.
        at.setTimeInMillis(System.currentTimeMillis() + days * 86400000L + 120000L);
        Alarm alarm = alarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.DAY_OF_WEEK));
        alarm.setId("1");
        alarm.computeEndDate();
        return alarm;
    }

    /**
     * Built lazily once per test instance and reused, so later calls skip building a new adapter.
     */
    private AlarmAdapter adapter;

    private String countdown(Alarm alarm) {
        Context context = AlarmClockApplication.getAppContext();
        if (adapter == null) {
            adapter = new AlarmAdapter(context);
        }
        // A one-item list with a null convert view makes getView inflate a fresh row for this
        // alarm alone.
        adapter.setAlarms(Arrays.asList(alarm));
        return text(adapter.getView(0, null, new FrameLayout(context)), R.id.description_view);
    }

    @Test
    public void countdownShowsDaysOrHoursMinutesSecondsOffOrZero() {
        // 3725500 ms is 1 h 2 m 5.5 s, but a closed alarm is expected to show "Off" whatever its
        // time.
        Alarm closed = ringingIn(3725500L);
        closed.setOpened(false);
        // first, as it also loads the resources, which takes seconds
        assertEquals("Off", countdown(closed));
        // 3725900 ms is 3600000 + 120000 + 5900, which is 1 h 2 m 5.9 s. The 900 ms above the
        // whole second leave room before the text would drop to 4 s.
        assertEquals("1 h 2 m 5 s", countdown(ringingIn(3725900L)));
        // With zero hours and minutes, only the seconds part is expected in the text.
        assertEquals("7 s", countdown(ringingIn(7900L)));
        assertEquals("2 days", countdown(ringingInDays(2)));
        Alarm missed = ringingIn(3725500L);
        // An end time one second in the past is expected to give "0 s", even though the ring time
        // is still about an hour ahead.
        missed.getDate().setEndTime(System.currentTimeMillis() - 1000L);
        assertEquals("0 s", countdown(missed));
    }

    @Test
    public void successDialogTellsTheTimeLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 9000000 ms is exactly 2 h 30 m, and the expected message has no seconds part.
        View dialog = new AlarmSettingsSuccessDialog(activity, ringingIn(9000000L)).findViewById(android.R.id.content);
        assertEquals("Alarm set for 2 h 30 m from now.", text(dialog, R.id.message_view));
        dialog = new AlarmSettingsSuccessDialog(activity, ringingInDays(1)).findViewById(android.R.id.content);
        assertEquals("Alarm set for 1 day from now.", text(dialog, R.id.message_view));
    }

    @Test
    public void aOneShotAlarmEndsAtItsNextRingARepeatingOneNever() {
        Alarm once = ringingIn(60000L);
        // The expected 58 to 60 seconds allow for the time spent building the alarm before
        // computeTimeLeft runs.
        long left = once.computeTimeLeft();
        assertTrue(left > 58000L && left <= 60000L);
        assertEquals(once.getStartTime(), once.getDate().getEndTime());

        // The alarm is at 00:00 with no weekday, so its stored end time is expected to equal its
        // start, which lies ahead at the next midnight.
        Alarm stored = alarm(0, 0);
        assertTrue(new AlarmEndChecker().insertAlarm(stored));
        long endTime = new AlarmRepository().queryAll().get(0).getDate().getEndTime();
        assertEquals(stored.getStartTime(), endTime);
        assertTrue(endTime > System.currentTimeMillis());

        Alarm weekly = ringingInDays(3);
        // An alarm that repeats on a weekday is expected to have no end, which is marked by
        // Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, weekly.getDate().getEndTime());
        assertTrue(weekly.computeTimeLeft() > 2 * 86400000L);

        weekly.setRepeatType(6);
        // The test expects this repeat type to make computeTimeLeft return Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, weekly.computeTimeLeft());
    }
}
