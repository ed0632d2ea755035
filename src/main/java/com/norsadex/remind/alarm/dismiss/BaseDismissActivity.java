/*
 * Runs the ringing screen that every dismiss screen extends. onCreate reads the alarm from the
 * "ALARM" extra, fills the shared time and name views, lets the subclass set up its own views,
 * then starts the sound. A snooze reschedules the alarm and a dismissal clears its snooze state
 * through SnoozeStore; both stop the sound and finish. stopRinging is guarded by the ringing flag,
 * so the call from onSnooze or onDismiss and the later one from onDestroy stop everything only
 * once. The players report back through callbacks that loop the sound and apply the volume ramp's
 * levels.
 */
package com.norsadex.remind.alarm.dismiss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.ringing.HeadsetCheck;
import com.norsadex.remind.alarm.dismiss.ringing.KeyDismisser;
import com.norsadex.remind.alarm.dismiss.ringing.RawPlayer;
import com.norsadex.remind.alarm.dismiss.ringing.ScreenOffReceiver;
import com.norsadex.remind.alarm.dismiss.ringing.UriPlayer;
import com.norsadex.remind.alarm.dismiss.ringing.Vibration;
import com.norsadex.remind.alarm.dismiss.ringing.VolumeRamp;
import com.norsadex.remind.alarm.util.SnoozeStore;
import com.norsadex.remind.analytics.DismissEvents;
import com.norsadex.remind.analytics.SnoozeEvents;
import com.norsadex.remind.core.scheduler.ReminderScheduler;

/**
 * The ringing screen the three dismiss ways share: shows over the lock screen, plays the alarm's
 * sound (ringtone, vibration or music) at its volume until the alarm is snoozed (screen off or
 * volume key, as the alarm says) or dismissed (the subclass's way).
 */
public abstract class BaseDismissActivity extends Activity implements RawPlayer.Callback,
        UriPlayer.Callback, VolumeRamp.Listener, ScreenOffReceiver.Listener, KeyDismisser.Listener {
    protected Alarm alarm;
    private RawPlayer rawPlayer;
    private UriPlayer uriPlayer;
    private VolumeRamp volumeRamp;
    private Vibration vibration;
    private ScreenOffReceiver screenOffReceiver;
    private KeyDismisser keyDismisser;
    /**
     * True from startRinging until the first stopRinging; onCompleted reads it so that a sound
     * ending after a stop is not restarted.
     */
    private boolean ringing;
    /**
     * Set by either player's error callback and never cleared for this screen.
     */
    private boolean failed;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Put there by start(); the views filled below read it, so the screen expects the extra to
        // be present.
        alarm = getIntent().getParcelableExtra("ALARM");
        setContentView(getLayoutId());
        ((TextView) findViewById(R.id.dismiss_time_view)).setText(SnoozeStore.formatAlarmTime(alarm.getDate()));
        ((TextView) findViewById(R.id.dismiss_name_view)).setText(alarm.getName());
        // The subclass sets up its views after the layout exists and before the sound starts.
        initViews();
        startRinging();
    }

    private void startRinging() {
        ringing = true;
        screenOffReceiver = new ScreenOffReceiver(alarm);
        screenOffReceiver.setListener(this);
        screenOffReceiver.register();
        keyDismisser = new KeyDismisser(alarm);
        keyDismisser.setListener(this);
        vibration = new Vibration();
        // Sound type 0 ringtone, 1 vibrate, 2 music. A sound that only goes into a wired headset
        // may not wake the user, so the phone vibrates as well.
        if (alarm.getSoundType() == 1 || HeadsetCheck.isWiredHeadsetConnected()) {
            vibration.vibrate();
        }
        // Vibrate builds no player and no volume ramp, so onLevel never runs for it.
        if (alarm.getSoundType() == 1) {
            return;
        }
        if (alarm.getSoundType() == 2) {
            uriPlayer = new UriPlayer(alarm.getMusicPath());
            uriPlayer.setCallback(this);
            uriPlayer.start();
        } else {
            rawPlayer = new RawPlayer(SnoozeStore.getRingtoneResId(alarm.getRingtone()));
            rawPlayer.setCallback(this);
            rawPlayer.start();
        }
        // Set after the player exists: the ramp's levels arrive on its timer thread.
        volumeRamp = new VolumeRamp();
        volumeRamp.setListener(this);
        volumeRamp.rampTo(alarm.getVolume());
    }

    private void stopRinging() {
        if (!ringing) {
            return;
        }
        // Cleared first, so a completion that arrives while the players stop does not restart
        // them.
        ringing = false;
        screenOffReceiver.unregister();
        vibration.cancel();
        // Null for vibrate-only alarms, which built no ramp or player.
        if (volumeRamp != null) {
            volumeRamp.restore();
        }
        if (rawPlayer != null) {
            rawPlayer.stop();
        }
        if (uriPlayer != null) {
            uriPlayer.stop();
        }
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onCompleted() {
        // Loops the sound; a player that failed also reports completion and is not retried.
        if (ringing && !failed) {
            if (rawPlayer != null) {
                rawPlayer.restart();
            } else {
                uriPlayer.restart();
            }
        }
    }

    @Override
    public void onRawPlayerError(int i) {
        onUriPlayerError(i);
    }

    @Override
    public void onUriPlayerError(int i) {
        failed = true;
    }

    @Override
    public void onLevel(float level) {
        if (rawPlayer != null) {
            rawPlayer.setVolume(level);
        } else {
            uriPlayer.setVolume(level);
        }
    }

    @Override
    public void onSnooze() {
        stopRinging();
        // ReminderScheduler sets the alarm to ring again; the duration logged is the alarm's
        // snooze length in minutes.
        new ReminderScheduler().rescheduleAlarm(alarm);
        SnoozeEvents.logSnoozeDuration(alarm.getSnoozeDuration());
        finish();
    }

    @Override
    public void onDismiss() {
        stopRinging();
        // Dismissal ends the snooze cycle for this alarm id.
        SnoozeStore.clearSnooze(alarm.getId());
        DismissEvents.logDismissBy(alarm.getDismissBy());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key dismisser sees each key first, and keys it does not take go to the default
        // handling.
        return (keyDismisser != null && keyDismisser.onKey(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the sound when the screen goes away without a snooze or dismissal; after either of
        // those, the call returns at once.
        stopRinging();
        super.onDestroy();
    }

    /**
     * Builds the launch intent with the alarm as the "ALARM" extra that onCreate reads.
     */
    protected static void start(Context context, Class<?> screen, Alarm alarm) {
        Intent intent = new Intent(context, screen);
        // Started from the application context by AlarmDismisser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ALARM", alarm);
        context.startActivity(intent);
    }
}
