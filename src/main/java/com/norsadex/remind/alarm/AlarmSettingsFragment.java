/*
 * Edit form for a single alarm: hour and minute wheels, seven weekday toggles, and rows for name,
 * sound, volume, snooze and dismiss options. An AlarmSettingsPresenter made in onCreate gets the
 * Alarm from the fragment arguments once the views are bound, then shows each value through the
 * AlarmSettingsView setters. Every clickable view shares one listener that hands its id to the
 * presenter. The chosen time is read back by mapping each wheel's index through TimeData. Save,
 * data, enabled and repeat callbacks finish the host activity, while reset and dismiss do nothing.
 */
package com.norsadex.remind.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.edit.AlarmSettingsPresenter;
import com.norsadex.remind.alarm.util.SnoozeStore;
import com.norsadex.remind.alarm.util.TimeData;
import com.norsadex.remind.alarm.view.wheel.WheelView;
import com.norsadex.remind.base.fragment.BaseFragment;
import com.norsadex.remind.common.ScreenUtils;

import java.util.Calendar;

public class AlarmSettingsFragment extends BaseFragment implements AlarmSettingsView {

    //day style view
    private TextView sundayView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;

    private TextView nameView;
    private TextView soundTypeView;
    private TextView soundTypeNameView;
    private TextView soundTypeNameValueView;
    private View soundTypeNameDivider;
    private TextView volumeView;
    private View volumeDivider;
    private TextView snoozeTimesView;
    private TextView snoozeDurationView;
    private View snoozeDurationDivider;
    private TextView snoozeAlarmByView;
    private TextView dismissAlarmByView;
    private LinearLayout nameLayout;
    private LinearLayout soundTypeLayout;
    private LinearLayout soundTypeNameLayout;
    private LinearLayout volumeLayout;
    private LinearLayout snoozeTimesLayout;
    private LinearLayout snoozeDurationLayout;
    private LinearLayout snoozeAlarmByLayout;
    private LinearLayout dismissAlarmByLayout;
    /**
     * Each wheel's selected index is a position in TimeData.HOUR or TimeData.MINUTE, not the time
     * value itself.
     */
    private WheelView hourPicker;
    private WheelView minutePicker;
    private ImageView backView;
    private ImageView previewView;
    private ImageView doneView;
    private AlarmSettingsPresenter presenter;
    /**
     * One listener for every clickable view; the presenter tells them apart by view id, so the ids
     * in the layout define the actions.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views exist; it only receives the alarm later, in loadAlarm.
        presenter = new AlarmSettingsPresenter(this);
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Views are bound before the alarm is handed over, so any setter the presenter calls finds
        // non-null fields.
        bindViews();
        loadAlarm();
    }

    private void bindViews() {
        backView = (ImageView) getView().findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        previewView = (ImageView) getView().findViewById(R.id.preview_view);
        previewView.setOnClickListener(clickListener);
        int selectedLineColor = ContextCompat.getColor(getContext(), R.color.white_color);
        // The current time seeds the wheel positions, for example 14:05 starts them at indexes 14
        // and 5, until the presenter moves them through setHour and setMinute.
        int selectedHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    int selectedMinute = Calendar.getInstance().get(Calendar.MINUTE);
        hourPicker = (WheelView) getView().findViewById(R.id.hour_picker_view);
        hourPicker.setCycleDisable(false);
        hourPicker.setLineSpaceMultiplier(2f);
        hourPicker.setItems(TimeData.HOUR, selectedHour);
        hourPicker.setTextColor(selectedLineColor);
        hourPicker.setTextSize(28f);
        WheelView.DividerConfig hourDivider = new WheelView.DividerConfig();
        // A zero ratio and a 1 dp thickness, turned into pixels for this screen's density, give a
        // thin white divider line on each wheel.
        hourDivider.setRatio(0f);
        hourDivider.setColor(selectedLineColor);
        hourDivider.setThickness(com.norsadex.remind.alarm.view.wheel.DensityUtils.dpToPx(getContext(), 1f));
        hourPicker.setDividerConfig(hourDivider);
        minutePicker = (WheelView) getView().findViewById(R.id.minute_picker_view);
        minutePicker.setCycleDisable(false);
        minutePicker.setLineSpaceMultiplier(2f);
        minutePicker.setItems(TimeData.MINUTE, selectedMinute);
        minutePicker.setTextColor(selectedLineColor);
        minutePicker.setTextSize(28f);
        WheelView.DividerConfig minuteDivider = new WheelView.DividerConfig();
        minuteDivider.setRatio(0f);
        minuteDivider.setColor(selectedLineColor);
        minuteDivider.setThickness(com.norsadex.remind.alarm.view.wheel.DensityUtils.dpToPx(getContext(), 1f));
        minutePicker.setDividerConfig(minuteDivider);
        sundayView = (TextView) getView().findViewById(R.id.sunday_view);
        sundayView.setOnClickListener(clickListener);
        mondayView = (TextView) getView().findViewById(R.id.monday_view);
        mondayView.setOnClickListener(clickListener);
        tuesdayView = (TextView) getView().findViewById(R.id.tuesday_view);
        tuesdayView.setOnClickListener(clickListener);
        wednesdayView = (TextView) getView().findViewById(R.id.wednesday_view);
        wednesdayView.setOnClickListener(clickListener);
        thursdayView = (TextView) getView().findViewById(R.id.thursday_view);
        thursdayView.setOnClickListener(clickListener);
        fridayView = (TextView) getView().findViewById(R.id.friday_view);
        fridayView.setOnClickListener(clickListener);
        saturdayView = (TextView) getView().findViewById(R.id.saturday_view);
        saturdayView.setOnClickListener(clickListener);

        nameLayout = (LinearLayout) getView().findViewById(R.id.name_layout);
        nameLayout.setOnClickListener(clickListener);
        nameView = (TextView) getView().findViewById(R.id.name_view);
        soundTypeLayout = (LinearLayout) getView().findViewById(R.id.sound_type_layout);
        soundTypeLayout.setOnClickListener(clickListener);
        soundTypeView = (TextView) getView().findViewById(R.id.sound_type_view);

        soundTypeNameLayout = (LinearLayout) getView().findViewById(R.id.sound_type_name_layout);
        soundTypeNameLayout.setOnClickListener(clickListener);
        soundTypeNameView = (TextView) getView().findViewById(R.id.sound_type_name_view);
        soundTypeNameValueView = (TextView) getView().findViewById(R.id.sound_type_name_value_view);
        soundTypeNameDivider = getView().findViewById(R.id.sound_type_name_divider_view);

        volumeLayout = (LinearLayout) getView().findViewById(R.id.volume_layout);
        volumeLayout.setOnClickListener(clickListener);
        volumeView = (TextView) getView().findViewById(R.id.volume_view);
        volumeDivider = getView().findViewById(R.id.volume_divider_view);

        snoozeTimesLayout = (LinearLayout) getView().findViewById(R.id.snooze_times_layout);
        snoozeTimesLayout.setOnClickListener(clickListener);
        snoozeTimesView = (TextView) getView().findViewById(R.id.snooze_times_view);

        snoozeDurationLayout = (LinearLayout) getView().findViewById(R.id.snooze_duration_layout);
        snoozeDurationLayout.setOnClickListener(clickListener);
        snoozeDurationView = (TextView) getView().findViewById(R.id.snooze_duration_view);
        snoozeDurationDivider = getView().findViewById(R.id.snooze_duration_divider_view);

        snoozeAlarmByLayout = (LinearLayout) getView().findViewById(R.id.snooze_alarm_by_layout);
        snoozeAlarmByLayout.setOnClickListener(clickListener);
        snoozeAlarmByView = (TextView) getView().findViewById(R.id.snooze_alarm_by_view);

        dismissAlarmByLayout = (LinearLayout) getView().findViewById(R.id.dismiss_alarm_by_layout);
        dismissAlarmByLayout.setOnClickListener(clickListener);
        dismissAlarmByView = (TextView) getView().findViewById(R.id.dismiss_alarm_by_view);

        doneView = (ImageView) getView().findViewById(R.id.done_view);
        doneView.setOnClickListener(clickListener);
        setWeekMargins();
    }

    private void setWeekMargins() {
        // Spreads the seven fixed-width day views evenly: the free width is split into eight gaps
        // and each day takes one gap as its left margin, leaving the last gap after Saturday. For
        // a 1080 px screen and 120 px days, (1080 - 840) / 8 = 30 px each. Integer division drops
        // any remainder, and the margin goes negative if seven days are wider than the screen.
        int weekMargin = (ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.alarm_settings_week_size) * 7) / 8;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sundayView.getLayoutParams();
        params.leftMargin = weekMargin;
        sundayView.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) mondayView.getLayoutParams();
        params.leftMargin = weekMargin;
        mondayView.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) tuesdayView.getLayoutParams();
        params.leftMargin = weekMargin;
        tuesdayView.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) wednesdayView.getLayoutParams();
        params.leftMargin = weekMargin;
        wednesdayView.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) thursdayView.getLayoutParams();
        params.leftMargin = weekMargin;
        thursdayView.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) fridayView.getLayoutParams();
        params.leftMargin = weekMargin;
        fridayView.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) saturdayView.getLayoutParams();
        params.leftMargin = weekMargin;
        saturdayView.setLayoutParams(params);
    }

    private void loadAlarm() {
        // Same key that newInstance writes; the result is null when the fragment was created with
        // a null alarm.
        Alarm alarm = getArguments().getParcelable("ALARM");
        presenter.bindAlarm(alarm);
    }

    /**
     * Reset needs no change on this screen.
     */
    @Override
    public void onSettingsReset() {
    }

    @Override
    public void onRepeatChanged(Boolean repeat) {
        // Repeat, data, enabled and save changes all end the screen, whatever value is passed.
        closeScreen();
    }

    @Override
    public void onDataChanged() {
        closeScreen();
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onEnabledChanged(Boolean enabled) {
        closeScreen();
    }

    @Override
    public void onSaved() {
        closeScreen();
    }

    @Override
    public void goBack() {
        // Goes through the activity's back handling, which AlarmSettingsActivity hands to its
        // presenter instead of finishing directly. A failure, such as a null activity after
        // detach, is logged rather than thrown.
        try {
            getActivity().onBackPressed();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Finishes the host outright; as with goBack, an exception such as a null activity is only
     * logged.
     */
    public void closeScreen() {
        try {
            getActivity().finish();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public int getSelectedHour() {
        // The wheel index is looked up in TimeData.HOUR and that string is parsed, so an entry
        // "07" returns 7; an entry that is not a number would throw NumberFormatException.
        int selectedHour = hourPicker.getSelectedIndex();
        return Integer.parseInt(TimeData.HOUR[selectedHour]);
    }

    @Override
    public int getSelectedMinute() {
        int selectedMinute = minutePicker.getSelectedIndex();
        return Integer.parseInt(TimeData.MINUTE[selectedMinute]);
    }

    @Override
    public void setHour(int hour) {
        // The hour is used directly as the wheel index, so a set-then-read round trip keeps the
        // value only when TimeData.HOUR[i] parses to i; the same holds for minutes.
        hourPicker.setSelectedIndex(hour);
    }

    @Override
    public void setMinute(int minute) {
        minutePicker.setSelectedIndex(minute);
    }

    @Override
    public void setSundayStyle(int textColor, int background) {
        // textColor is a color value, while background is a drawable resource id; the seven day
        // setters all follow this pattern.
        sundayView.setTextColor(textColor);
        sundayView.setBackgroundResource(background);
    }

    @Override
    public void setMondayStyle(int textColor, int background) {
        mondayView.setTextColor(textColor);
        mondayView.setBackgroundResource(background);
    }

    @Override
    public void setTuesdayStyle(int textColor, int background) {
        tuesdayView.setTextColor(textColor);
        tuesdayView.setBackgroundResource(background);
    }

    @Override
    public void setWednesdayStyle(int textColor, int background) {
        wednesdayView.setTextColor(textColor);
        wednesdayView.setBackgroundResource(background);
    }

    @Override
    public void setThursdayStyle(int textColor, int background) {
        thursdayView.setTextColor(textColor);
        thursdayView.setBackgroundResource(background);
    }

    @Override
    public void setFridayStyle(int textColor, int background) {
        fridayView.setTextColor(textColor);
        fridayView.setBackgroundResource(background);
    }

    @Override
    public void setSaturdayStyle(int textColor, int background) {
        saturdayView.setTextColor(textColor);
        saturdayView.setBackgroundResource(background);
    }

    @Override
    public void setSoundTypeText(int type) {
        // SnoozeStore turns the stored sound-type code into display text, as it does for the
        // snooze and dismiss rows below.
        soundTypeView.setText(SnoozeStore.getSoundTypeText(type));
    }

    @Override
    public void setRingtoneName(int position) {
        // This row is shared with setCustomSoundName; whichever setter runs last decides both the
        // label and the value shown.
        soundTypeNameView.setText(R.string.alarm_settings_sound_type_name_ringtone);
        soundTypeNameValueView.setText(SnoozeStore.getRingtoneName(position));

    }

    @Override
    public void setSoundTypeVisibility(int visibility) {
        // The row and its divider are shown or hidden together, so no stray divider remains when
        // the row is hidden.
        soundTypeNameLayout.setVisibility(visibility);
        soundTypeNameDivider.setVisibility(visibility);
    }

    @Override
    public void setVolumeVisibility(int visibility) {
        volumeLayout.setVisibility(visibility);
        volumeDivider.setVisibility(visibility);
    }

    @Override
    public void setVolumeText(int volume) {
        // The raw volume number is shown as is, with no unit.
        volumeView.setText(String.valueOf(volume));
    }

    @Override
    public void setCustomSoundName(String name) {
        soundTypeNameView.setText(R.string.alarm_settings_sound_type_name_select_music);
        soundTypeNameValueView.setText(name);
    }

    @Override
    public void setSnoozeTimesText(int times) {
        snoozeTimesView.setText(SnoozeStore.getSnoozeTimesText(times));
    }

    @Override
    public void setSnoozeDurationText(int duration) {
        snoozeDurationView.setText(SnoozeStore.getSnoozeDurationText(duration));
    }

    @Override
    public void setSnoozeDurationVisibility(int visibility) {
        snoozeDurationLayout.setVisibility(visibility);
        snoozeDurationDivider.setVisibility(visibility);
    }

    @Override
    public void setSnoozeAlarmByText(int by) {
        snoozeAlarmByView.setText(SnoozeStore.getSnoozeAlarmByText(by));
    }

    @Override
    public void setDismissAlarmByText(int by) {
        dismissAlarmByView.setText(SnoozeStore.getDismissAlarmByText(by));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached through AlarmSettingsActivity, which finds this fragment by tag and passes
        // results on.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    /**
     * The alarm is stored in the arguments under ALARM, which loadAlarm reads back; fragment
     * arguments are kept when the system recreates the fragment.
     */
    public static AlarmSettingsFragment newInstance(Alarm alarm) {
        AlarmSettingsFragment fragment = new AlarmSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ALARM", alarm);
        fragment.setArguments(bundle);
        return fragment;
    }
}
