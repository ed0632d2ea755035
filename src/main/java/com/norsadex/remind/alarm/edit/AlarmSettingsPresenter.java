/*
 * Backs the alarm settings screen. bindAlarm copies the alarm, or a fresh one, into the view. Row
 * taps open choice or name dialogs that write straight into the bound alarm and refresh its rows,
 * and done stores and schedules it. Every edit posts AlarmItemDefault so the screen knows there
 * are unsaved changes. A sound preview uses the same players and vibration as the ringing screen
 * and is stopped before any choice, the music picker, saving and stop. start must run before
 * anything that stops a preview, because it creates the vibration.
 */
package com.norsadex.remind.alarm.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norsadex.remind.R;
import com.norsadex.remind.alarm.AlarmSettingsView;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.ringing.RawPlayer;
import com.norsadex.remind.alarm.dismiss.ringing.UriPlayer;
import com.norsadex.remind.alarm.dismiss.ringing.Vibration;
import com.norsadex.remind.alarm.item.AlarmItem;
import com.norsadex.remind.alarm.item.AlarmItemDefault;
import com.norsadex.remind.alarm.schedule.AlarmEndChecker;
import com.norsadex.remind.alarm.util.SnoozeStore;
import com.norsadex.remind.analytics.AddAlarmEvents;
import com.norsadex.remind.base.eventbus.EventBusUtils;
import com.norsadex.remind.common.CommonUtils;
import com.norsadex.remind.common.ToastUtils;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.core.scheduler.ReminderScheduler;
import com.norsadex.remind.music.MusicCategoryActivity;
import com.norsadex.remind.music.bean.Music;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Edits one alarm (a new one when none is bound): each row opens a plain choice among the values
 * SnoozeStore names, every change posts AlarmItemDefault, and done stores, schedules and posts
 * AlarmItem.
 */
public class AlarmSettingsPresenter {
    /**
     * Matched in onActivityResult so that only the music picker's reply is accepted.
     */
    private static final int REQUEST_SELECT_MUSIC = 101;
    // view ids of the day toggles, Calendar.SUNDAY (1) to SATURDAY (7)
    private static final int[] DAY_VIEWS = {R.id.sunday_view, R.id.monday_view, R.id.tuesday_view,
            R.id.wednesday_view, R.id.thursday_view, R.id.friday_view, R.id.saturday_view};

    private AlarmSettingsView view;
    private Alarm alarm;
    /**
     * At most one of the two players is set, from startPreview until stopPreview clears it.
     */
    private RawPlayer rawPlayer;
    private UriPlayer uriPlayer;
    private Vibration vibration;
    /**
     * Drives the preview button's toggle; PreviewCallback clears it when playback ends or fails by
     * itself.
     */
    private boolean previewing;
    private PreviewCallback previewCallback = new PreviewCallback();

    public AlarmSettingsPresenter(AlarmSettingsView view) {
        this.view = view;
    }

    public void start() {
        // Must exist before stopPreview, which cancels it without a null check.
        vibration = new Vibration();
    }

    public void stop() {
        stopPreview();
    }

    public void bindAlarm(Alarm alarm) {
        // The alarm is edited in place, so the caller's instance changes before save runs.
        this.alarm = null == alarm ? createAlarm() : alarm;
        // Later toggles call contains, add and remove on this list, so it must not be null.
        if (null == this.alarm.getWeeks()) {
            this.alarm.setWeeks(new ArrayList<Integer>());
        }
        view.setHour(this.alarm.getDate().getHour());
        view.setMinute(this.alarm.getDate().getMinute());
        view.setName(this.alarm.getName());
        showWeeks();
        showSound();
        view.setVolumeText(this.alarm.getVolume());
        showSnooze();
        view.setSnoozeAlarmByText(this.alarm.getSnoozeBy());
        view.setDismissAlarmByText(this.alarm.getDismissBy());
    }

    /**
     * A new alarm rings at the time the wheels show, once, with the ringtone, snoozing three
     * times for five minutes.
     */
    private Alarm createAlarm() {
        // Name, sound type, ringtone, snooze way and dismiss way keep their zero defaults:
        // ringtone 0, snooze by screen off and dismiss by slide.
        Alarm alarm = new Alarm();
        Date date = new Date();
        date.setHour(view.getSelectedHour());
        date.setMinute(view.getSelectedMinute());
        alarm.setDate(date);
        // A volume of 80 becomes 0.8 in the preview.
        alarm.setVolume(80);
        alarm.setSnoozeTimes(3);
        alarm.setSnoozeDuration(5);
        return alarm;
    }

    private void showWeeks() {
        int selectedColor = CommonUtils.getColor(R.color.white_color);
        int color = CommonUtils.getColor(R.color.white_translucent_color);
        // Calendar.SUNDAY is 1 and SATURDAY is 7, the values the weekday list holds.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            // A list holding 2 and 6 lights Monday and Friday.
            boolean selected = alarm.getWeeks().contains(day);
            setDayStyle(day, selected ? selectedColor : color,
                    selected ? R.drawable.alarm_week_selected_background : R.drawable.alarm_week_background);
        }
    }

    private void setDayStyle(int day, int color, int background) {
        switch (day) {
            case Calendar.SUNDAY:
                view.setSundayStyle(color, background);
                break;
            case Calendar.MONDAY:
                view.setMondayStyle(color, background);
                break;
            case Calendar.TUESDAY:
                view.setTuesdayStyle(color, background);
                break;
            case Calendar.WEDNESDAY:
                view.setWednesdayStyle(color, background);
                break;
            case Calendar.THURSDAY:
                view.setThursdayStyle(color, background);
                break;
            case Calendar.FRIDAY:
                view.setFridayStyle(color, background);
                break;
            // From showWeeks, only 7 (Saturday) reaches here.
            default:
                view.setSaturdayStyle(color, background);
                break;
        }
    }

    /**
     * Vibrate has neither a sound to pick nor a volume.
     */
    private void showSound() {
        view.setSoundTypeText(alarm.getSoundType());
        int visibility = alarm.getSoundType() == 1 ? View.GONE : View.VISIBLE;
        view.setSoundTypeVisibility(visibility);
        view.setVolumeVisibility(visibility);
        // Music shows the picked file's name; any other type shows the ringtone name.
        if (alarm.getSoundType() == 2) {
            view.setCustomSoundName(alarm.getMusicName());
        } else {
            view.setRingtoneName(alarm.getRingtone());
        }
    }

    private void showSnooze() {
        view.setSnoozeTimesText(alarm.getSnoozeTimes());
        view.setSnoozeDurationText(alarm.getSnoozeDuration());
        // No snooze (0 times) leaves no duration to set.
        view.setSnoozeDurationVisibility(alarm.getSnoozeTimes() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The event tells the settings screen that there are unsaved changes.
     */
    private void onChanged() {
        EventBusUtils.post(new AlarmItemDefault());
    }

    public void onViewClick(int viewId) {
        // Day toggles are checked first. DAY_VIEWS index i stands for day 1 + i, so index 3 is
        // Wednesday (4).
        for (int i = 0; i < DAY_VIEWS.length; i++) {
            if (DAY_VIEWS[i] == viewId) {
                toggleDay(Calendar.SUNDAY + i);
                return;
            }
        }
        switch (viewId) {
            case R.id.back_view:
                view.goBack();
                break;
            case R.id.preview_view:
                // The same button starts and stops the preview.
                if (previewing) {
                    stopPreview();
                } else {
                    startPreview();
                }
                break;
            case R.id.name_layout:
                showNameDialog();
                break;
            case R.id.sound_type_layout:
                showChoiceDialog(viewId, R.string.alarm_settings_sound_type, SnoozeStore.SOUND_TYPES, alarm.getSoundType());
                break;
            case R.id.sound_type_name_layout:
                // Music opens the picker instead of a list, and the picked file arrives in
                // onActivityResult.
                if (alarm.getSoundType() == 2) {
                    selectMusic();
                } else {
                    // Ringtones are chosen by index, so four names give the values 0, 1, 2 and 3.
                    int[] ringtones = new int[SnoozeStore.RINGTONES.length];
                    for (int i = 0; i < ringtones.length; i++) {
                        ringtones[i] = i;
                    }
                    showChoiceDialog(viewId, R.string.alarm_settings_sound_type_name_ringtone, ringtones, alarm.getRingtone());
                }
                break;
            case R.id.volume_layout:
                // Volume values have no case in getChoiceText, so they show as plain numbers.
                showChoiceDialog(viewId, R.string.alarm_settings_volume, SnoozeStore.VOLUMES, alarm.getVolume());
                break;
            case R.id.snooze_times_layout:
                showChoiceDialog(viewId, R.string.alarm_settings_snooze_times, SnoozeStore.SNOOZE_TIMES, alarm.getSnoozeTimes());
                break;
            case R.id.snooze_duration_layout:
                showChoiceDialog(viewId, R.string.alarm_settings_snooze_duration, SnoozeStore.SNOOZE_DURATIONS, alarm.getSnoozeDuration());
                break;
            case R.id.snooze_alarm_by_layout:
                showChoiceDialog(viewId, R.string.alarm_settings_snooze_by, SnoozeStore.SNOOZE_BY, alarm.getSnoozeBy());
                break;
            case R.id.dismiss_alarm_by_layout:
                showChoiceDialog(viewId, R.string.alarm_settings_dismiss_by, SnoozeStore.DISMISS_BY, alarm.getDismissBy());
                break;
            case R.id.done_view:
                save();
                break;
        }
    }

    private void toggleDay(int day) {
        // remove gets an Integer so the list drops the day value, not the element at that index.
        if (alarm.getWeeks().contains(day)) {
            alarm.getWeeks().remove(Integer.valueOf(day));
        } else {
            alarm.getWeeks().add(day);
            // Kept sorted: adding 2 to [1, 5] gives [1, 2, 5].
            Collections.sort(alarm.getWeeks());
        }
        showWeeks();
        onChanged();
    }

    /**
     * Volume and any unknown row fall to the default and show the raw number.
     */
    private String getChoiceText(int rowId, int value) {
        switch (rowId) {
            case R.id.sound_type_layout:
                return SnoozeStore.getSoundTypeText(value);
            case R.id.sound_type_name_layout:
                return SnoozeStore.getRingtoneName(value);
            case R.id.snooze_times_layout:
                return SnoozeStore.getSnoozeTimesText(value);
            case R.id.snooze_duration_layout:
                return SnoozeStore.getSnoozeDurationText(value);
            case R.id.snooze_alarm_by_layout:
                return SnoozeStore.getSnoozeAlarmByText(value);
            case R.id.dismiss_alarm_by_layout:
                return SnoozeStore.getDismissAlarmByText(value);
            default:
                return String.valueOf(value);
        }
    }

    private void applyChoice(int rowId, int value) {
        // Each case sets the field and refreshes only the rows that depend on it.
        switch (rowId) {
            case R.id.sound_type_layout:
                alarm.setSoundType(value);
                showSound();
                // Picking music with no file chosen yet goes straight to the picker. The type
                // stays set to music even if the picker is left without a choice.
                if (value == 2 && null == alarm.getMusicPath()) {
                    selectMusic();
                }
                break;
            case R.id.sound_type_name_layout:
                alarm.setRingtone(value);
                showSound();
                break;
            case R.id.volume_layout:
                alarm.setVolume(value);
                view.setVolumeText(value);
                break;
            case R.id.snooze_times_layout:
                alarm.setSnoozeTimes(value);
                // Setting 0 times also hides the duration row.
                showSnooze();
                break;
            case R.id.snooze_duration_layout:
                alarm.setSnoozeDuration(value);
                showSnooze();
                break;
            case R.id.snooze_alarm_by_layout:
                alarm.setSnoozeBy(value);
                view.setSnoozeAlarmByText(value);
                break;
            // Only the dismiss row reaches here, because every other row that opens this dialog
            // has its own case.
            default:
                alarm.setDismissBy(value);
                view.setDismissAlarmByText(value);
                break;
        }
    }

    /**
     * A plain single choice among the values of one row; picking one applies it at once.
     */
    private void showChoiceDialog(final int rowId, int titleRes, final int[] values, int current) {
        String[] texts = new String[values.length];
        // Stays -1 when the current value is not among the choices, so no item starts checked.
        int checked = -1;
        for (int i = 0; i < values.length; i++) {
            texts[i] = getChoiceText(rowId, values[i]);
            if (values[i] == current) {
                checked = i;
            }
        }
        new AlertDialog.Builder(view.getHostActivity())
                .setTitle(titleRes)
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A running preview is stopped so it does not go on playing a setting that
                        // has just changed.
                        stopPreview();
                        // values[which] maps the tapped position back to the stored value.
                        applyChoice(rowId, values[which]);
                        onChanged();
                    }
                })
                .show();
    }

    private void showNameDialog() {
        final EditText nameEdit = new EditText(view.getHostActivity());
        nameEdit.setSingleLine();
        nameEdit.setText(alarm.getName());
        // Cancel leaves the name unchanged and posts no change.
        new AlertDialog.Builder(view.getHostActivity())
                .setTitle(R.string.alarm_settings_name)
                .setView(nameEdit)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed before storing; an empty name is stored as it is.
                        alarm.setName(nameEdit.getText().toString().trim());
                        view.setName(alarm.getName());
                        onChanged();
                    }
                })
                .show();
    }

    private void selectMusic() {
        stopPreview();
        // Started for a result; the reply comes back through onActivityResult with
        // REQUEST_SELECT_MUSIC.
        MusicCategoryActivity.start(view.getHostActivity(), REQUEST_SELECT_MUSIC);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extra's type is checked before the cast, so a missing or foreign extra leaves the
        // alarm unchanged.
        if (requestCode == REQUEST_SELECT_MUSIC && resultCode == Activity.RESULT_OK && null != data
                && data.getSerializableExtra("SELECTED_MUSIC") instanceof Music) {
            Music music = (Music) data.getSerializableExtra("SELECTED_MUSIC");
            // A picked file always switches the alarm to music, even from the ringtone type.
            alarm.setSoundType(2);
            alarm.setMusicName(music.getName());
            alarm.setMusicPath(music.getFilePath());
            showSound();
            onChanged();
        }
    }

    private void startPreview() {
        previewing = true;
        // The stored volume is divided by 100 for the player, so 80 gives 0.8f. It is applied
        // once, with no ramp as on the ringing screen.
        float volume = alarm.getVolume() / 100f;
        switch (alarm.getSoundType()) {
            // Vibrate previews by vibrating only.
            case 1:
                vibration.vibrate();
                break;
            case 2:
                uriPlayer = new UriPlayer(alarm.getMusicPath());
                uriPlayer.setCallback(previewCallback);
                uriPlayer.start();
                uriPlayer.setVolume(volume);
                break;
            default:
                rawPlayer = new RawPlayer(SnoozeStore.getRingtoneResId(alarm.getRingtone()));
                rawPlayer.setCallback(previewCallback);
                rawPlayer.start();
                rawPlayer.setVolume(volume);
                break;
        }
    }

    private void stopPreview() {
        // Works in any state: with no preview running, it only cancels the vibration and clears
        // the flag.
        previewing = false;
        vibration.cancel();
        if (null != rawPlayer) {
            rawPlayer.stop();
            // Dropped so that a later stop does not touch a finished player and a new preview
            // builds a fresh one.
            rawPlayer = null;
        }
        if (null != uriPlayer) {
            uriPlayer.stop();
            uriPlayer = null;
        }
    }

    /**
     * A saved alarm is open. New alarms are inserted, known ones updated; only a stored alarm is
     * scheduled and announced.
     */
    private void save() {
        stopPreview();
        // The time comes from the wheels, with seconds and milliseconds zeroed so the stored time
        // is a whole minute.
        alarm.getDate().setHour(view.getSelectedHour());
        alarm.getDate().setMinute(view.getSelectedMinute());
        alarm.getDate().setSecond(0);
        alarm.getDate().setMillisecond(0);
        // Saving always turns the alarm on, even one that was off.
        alarm.setOpened(true);
        AlarmEndChecker endChecker = new AlarmEndChecker();
        boolean saved;
        // A null id marks an alarm that was never stored.
        if (null == alarm.getId()) {
            saved = endChecker.insertAlarm(alarm);
            // Logged for every new alarm, whether or not the insert worked.
            AddAlarmEvents.logAddAlarm(alarm);
        } else {
            saved = endChecker.updateAlarm(alarm);
        }
        if (!saved) {
            // On failure the screen stays open, with nothing scheduled or posted.
            ToastUtils.showToastRes(R.string.alarm_settings_save_failed);
            return;
        }
        new ReminderScheduler().scheduleAlarm(alarm);
        // AlarmItem carries the saved alarm to listeners on the event bus.
        EventBusUtils.post(new AlarmItem(alarm));
        view.onSaved();
    }

    /**
     * A preview that ends or fails by itself is no longer playing, so the next tap starts it
     * again.
     */
    private class PreviewCallback implements RawPlayer.Callback, UriPlayer.Callback {
        @Override
        public void onStarted() {
        }

        @Override
        public void onRawPlayerError(int i) {
            // The player itself stays set until stopPreview clears it.
            previewing = false;
        }

        @Override
        public void onUriPlayerError(int i) {
            previewing = false;
        }

        @Override
        public void onCompleted() {
            previewing = false;
        }
    }
}
