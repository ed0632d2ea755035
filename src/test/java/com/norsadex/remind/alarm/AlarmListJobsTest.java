/*
 * Robolectric tests for the alarm tab and editor. Static helpers build an alarm, store and
 * schedule it, show AlarmFragment in a bare activity and read a list row. They are static and
 * package-visible so sibling tests can use them. Each test drives real clicks, then checks
 * AlarmRepository, the armed trigger through armed() and the dialogs or activities that follow.
 * Row 0 of the list is never an alarm, so alarm cards start at position 1.
 */
package com.norsadex.remind.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norsadex.remind.alarm.ring.AlarmRingJobsTest.armed;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmRepository;
import com.norsadex.remind.alarm.schedule.AlarmEndChecker;
import com.norsadex.remind.alarm.view.AlarmSettingsSuccessDialog;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.core.scheduler.ReminderScheduler;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.permission.AutoStartActivity;
import com.norsadex.remind.view.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The alarm tab lists the stored alarms; switch, copy and delete act on the stored alarm and its
 * trigger; + and a card open the editor, which stores, schedules and announces the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListJobsTest {

    /** An open alarm at hour:minute on the given weekdays (none: the next hour:minute). */
    static Alarm alarm(int hour, int minute, Integer... weeks) {
        // Only hour and minute are set; the rest of the date stays as the Date constructor leaves
        // it.
        Date date = new Date();
        date.setHour(hour);
        date.setMinute(minute);
        Alarm alarm = new Alarm();
        alarm.setDate(date);
        // No weekdays gives an empty list; copied into an ArrayList so it can be changed later.
        alarm.setWeeks(new ArrayList<>(Arrays.asList(weeks)));
        alarm.setOpened(true);
        // Three snoozes of 5 each, so tests that open the snooze dialog start from a known value.
        alarm.setSnoozeTimes(3);
        alarm.setSnoozeDuration(5);
        return alarm;
    }

    static Alarm stored(Alarm alarm) {
        // Insertion must succeed before scheduling, so a test never arms an alarm that is not
        // stored.
        assertTrue(new AlarmEndChecker().insertAlarm(alarm));
        new ReminderScheduler().scheduleAlarm(alarm);
        return alarm;
    }

    static AlarmFragment showList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlarmFragment fragment = AlarmFragment.newInstance();
        // commitNow attaches the fragment at once, and the idle runs work it posted to the main
        // looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    static View row(AlarmFragment fragment, int position) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.alarm_list_view);
        // A null convertView makes the adapter build a fresh row that is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private AlarmSettingsActivity openEditor(Intent intent) {
        return Robolectric.buildActivity(AlarmSettingsActivity.class, intent).setup().get();
    }

    private void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Picks the item at the position in the newest AlertDialog's list, as a tap would.
        dialog.getListView().performItemClick(null, position, position);
    }

    @Test
    public void listShowsStoredAlarmsAfterTheAdRow() {
        stored(alarm(7, 30, Calendar.MONDAY, Calendar.FRIDAY));
        AlarmFragment fragment = showList();
        ListView list = (ListView) fragment.getView().findViewById(R.id.alarm_list_view);
        // Two rows: the leading non-alarm row plus the one stored alarm.
        assertEquals(2, list.getAdapter().getCount());
        View card = row(fragment, 1);
        assertEquals("07:30", text(card, R.id.time_view));
        assertEquals("MON, FRI", text(card, R.id.weeks_view));
        assertTrue(((CheckBox) card.findViewById(R.id.switch_view)).isChecked());
        // The countdown is either whole days or seconds with optional hours and minutes before
        // them, for example "3 h 12 m 5 s".
        assertTrue(text(card, R.id.description_view).matches("\\d+ days?|(\\d+ h )?(\\d+ m )?\\d+ s"));
    }

    @Test
    public void switchCopyAndDeleteActOnTheStoredAlarmAndItsTrigger() {
        Alarm alarm = stored(alarm(6, 0));
        AlarmFragment fragment = showList();
        View card = row(fragment, 1);
        AlarmRepository repository = new AlarmRepository();

        // The first click turns the alarm off in storage and removes its trigger; the second turns
        // both back on.
        card.findViewById(R.id.switch_view).performClick();
        assertFalse(repository.queryAll().get(0).isOpened());
        assertNull(armed(alarm));
        card.findViewById(R.id.switch_view).performClick();
        assertTrue(repository.queryAll().get(0).isOpened());
        assertNotNull(armed(alarm));

        card.findViewById(R.id.copy_view).performClick();
        List<Alarm> alarms = repository.queryAll();
        assertEquals(2, alarms.size());
        Alarm copy = alarms.get(1);
        // The copy is a new row with a new id but the same time, armed at its own start time.
        assertNotEquals(alarm.getId(), copy.getId());
        assertEquals(6, copy.getDate().getHour());
        assertEquals(copy.getStartTime(), armed(copy).triggerAtTime);

        // The card is still row 1, the original, so deleting leaves only the copy; the list count
        // stays 2, the leading row plus the copy.
        card.findViewById(R.id.delete_view).performClick();
        alarms = repository.queryAll();
        assertEquals(1, alarms.size());
        assertEquals(copy.getId(), alarms.get(0).getId());
        assertNull(armed(alarm));
        assertEquals(2, ((ListView) fragment.getView().findViewById(R.id.alarm_list_view)).getAdapter().getCount());
    }

    @Test
    public void addOpensTheEditorWhichStoresSchedulesAndAnnouncesTheAlarm() {
        AlarmFragment list = showList();
        list.getView().findViewById(R.id.add_alarm_view).performClick();
        Intent started = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(AlarmSettingsActivity.class.getName(), started.getComponent().getClassName());
        // No "ALARM" extra means the editor opens on a new alarm.
        assertFalse(started.hasExtra("ALARM"));

        AlarmSettingsActivity editor = openEditor(started);
        editor.findViewById(R.id.monday_view).performClick();
        editor.findViewById(R.id.dismiss_alarm_by_layout).performClick();
        // Item 1 of the dismiss dialog is Shake, stored as dismissBy 1.
        choose(1);
        assertEquals("Shake", text(editor.findViewById(android.R.id.content), R.id.dismiss_alarm_by_view));
        editor.findViewById(R.id.sound_type_layout).performClick();
        choose(2);
        Music music = new Music();
        music.setName("Morning");
        music.setFilePath("/sdcard/morning.mp3");
        // Item 2 of the sound dialog starts a picker for a result; the test answers it directly
        // with a Music object.
        editor.onActivityResult(shadowOf(editor).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_OK, new Intent().putExtra("SELECTED_MUSIC", music));
        assertEquals("Morning", text(editor.findViewById(android.R.id.content), R.id.sound_type_name_value_view));
        editor.findViewById(R.id.done_view).performClick();

        List<Alarm> alarms = new AlarmRepository().queryAll();
        assertEquals(1, alarms.size());
        Alarm saved = alarms.get(0);
        assertEquals(Arrays.asList(Calendar.MONDAY), saved.getWeeks());
        assertEquals(1, saved.getDismissBy());
        assertEquals(2, saved.getSoundType());
        assertEquals("/sdcard/morning.mp3", saved.getMusicPath());
        // The new alarm takes the current hour, as nothing in the test set the time.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), saved.getDate().getHour());
        assertEquals(saved.getStartTime(), armed(saved).triggerAtTime);
        assertTrue(editor.isFinishing());
        // The success dialog is shown through the main looper, so it appears only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlarmSettingsSuccessDialog);
    }

    @Test
    public void aCardOpensItsAlarmAndDoneUpdatesIt() {
        Alarm alarm = stored(alarm(8, 15));
        AlarmFragment list = showList();
        ListView listView = (ListView) list.getView().findViewById(R.id.alarm_list_view);
        listView.performItemClick(null, 1, 1);
        AlarmSettingsActivity editor = openEditor(shadowOf(list.getActivity()).getNextStartedActivity());
        editor.findViewById(R.id.snooze_times_layout).performClick();
        // Choosing item 0 sets zero snoozes, which hides the duration row.
        choose(0);
        assertEquals(View.GONE, editor.findViewById(R.id.snooze_duration_layout).getVisibility());
        editor.findViewById(R.id.done_view).performClick();

        List<Alarm> alarms = new AlarmRepository().queryAll();
        assertEquals(1, alarms.size());
        // The same id and time after Done shows the stored alarm was updated rather than added.
        assertEquals(alarm.getId(), alarms.get(0).getId());
        assertEquals(8, alarms.get(0).getDate().getHour());
        assertEquals(15, alarms.get(0).getDate().getMinute());
        assertEquals(0, alarms.get(0).getSnoozeTimes());
    }

    @Test
    public void backAsksBeforeDroppingChanges() {
        AlarmSettingsActivity editor = openEditor(new Intent(AlarmClockApplication.getAppContext(), AlarmSettingsActivity.class));
        editor.findViewById(R.id.back_view).performClick();
        // With no changes Back closes at once.
        assertTrue(editor.isFinishing());

        editor = openEditor(new Intent(AlarmClockApplication.getAppContext(), AlarmSettingsActivity.class));
        editor.findViewById(R.id.friday_view).performClick();
        editor.findViewById(R.id.back_view).performClick();
        assertFalse(editor.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        // Confirming the dialog closes the editor without storing anything.
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(new AlarmRepository().queryAll().isEmpty());
    }

    @Test
    public void previewPlaysTheChosenSoundUntilTappedAgain() {
        AlarmSettingsActivity editor = openEditor(new Intent(AlarmClockApplication.getAppContext(), AlarmSettingsActivity.class));
        editor.findViewById(R.id.sound_type_layout).performClick();
        choose(1);
        // Item 1 hides the volume row; the two preview taps then start and stop vibration.
        assertEquals(View.GONE, editor.findViewById(R.id.volume_layout).getVisibility());
        Vibrator vibrator = (Vibrator) AlarmClockApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        editor.findViewById(R.id.preview_view).performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
        editor.findViewById(R.id.preview_view).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void anOpenAlarmThatPassedWithoutRingingLeadsToAutoStartUnlessNeverAsk() {
        Alarm missed = alarm(5, 0);
        assertTrue(new AlarmEndChecker().insertAlarm(missed));
        // End time one minute in the past, saved while the alarm is still open, so it counts as a
        // missed alarm when the list loads.
        missed.getDate().setEndTime(System.currentTimeMillis() - 60000L);
        new AlarmRepository().update(missed);
        AlarmFragment fragment = showList();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        dialog.findViewById(R.id.ok_view).performClick();
        assertEquals(AutoStartActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // The reset clears the previous dialog, so the null check below sees only dialogs from the
        // second list.
        ShadowDialog.reset();
        AlarmClockApplication.getPreferences().getNeverAskAutoStart().put(true);
        showList();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
