/*
 * Sets the music stream to a fraction of its maximum for an alarm and feeds a Listener a level
 * that rises from 0 to 1. It saves the earlier stream volume so it can be restored. rampTo()
 * records the current and maximum volume, sets the new volume and starts a daemon Timer that
 * reports the level every 100 ms. restore() stops the timer and puts the saved volume back. The
 * listener runs on the timer thread.
 */
package com.norsadex.remind.alarm.dismiss.ringing;

import android.content.Context;
import android.media.AudioManager;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音量渐进
 */
public class VolumeRamp {
    private AudioManager audioManager;
    private int savedVolume;
    private int maxVolume;
    private boolean ramping;

    private float level;
    private Timer timer;

    public VolumeRamp() {
        Context appContext = AlarmClockApplication.getAppContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * @param targetVolume Between 0 to 100
     */
    public void rampTo(int targetVolume) {
        // For example, 50 gives 0.5; with a stream maximum of 15, the volume set below is (int)
        // 7.5 = 7.
        float fraction = 0.01f * targetVolume;

        startRamp(fraction);
    }

    private void startRamp(final float fraction) {
        // Once set, ramping stays true, so only the first rampTo() on an instance takes effect,
        // and savedVolume keeps the level from before it.
        if (ramping) {
            return;
        }

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        level = 0F;
        ramping = true;
        stopTimer();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLevel(level);
                }

                // At 0.01 every 100 ms, the level passes 1.0 after about 100 ticks, roughly ten
                // seconds, and the timer then cancels itself.
                level += 0.01f;
                if (level > 1.0F) {
                    stopTimer();
                }
            }
        }, 0L, 100L);

        try {
            int targetVolume = (int) (maxVolume * fraction);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Synchronized because it runs on the caller's thread and also on the timer thread once the
     * level passes 1.0.
     */
    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void restore() {
        stopTimer();
        // Without an earlier rampTo() there is no saved volume, so the stream is left as it is.
        if (ramping) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }

    public interface Listener {
        void onLevel(float level);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
