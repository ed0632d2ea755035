/*
 * Plays a bundled raw sound resource through MediaPlayer while holding transient audio focus, and
 * reports start, failure and completion through a Callback. start() first releases any earlier
 * player and then requests focus again, so repeated calls leave one player alive. stop() abandons
 * focus, releases the player and can be called at any time. restart() rewinds a player that is
 * still playing and otherwise runs start() again. Failures are logged and never thrown to the
 * caller.
 */
package com.norsadex.remind.alarm.dismiss.ringing;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;

/**
 * Local media sounds playing -- for music
 */

public class RawPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private int resourceId;
    private MediaPlayer player;
    private AudioManager audioManager;
    /**
     * Focus changes are ignored, so playback keeps going when another app takes focus.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
        }
    };

    public RawPlayer(int id) {
        resourceId = id;
        Context appContext = AlarmClockApplication.getAppContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void start() {
        try {
            stop();
            requestFocus();
            // MediaPlayer.create returns null when the resource can't be opened; the next call
            // then throws and is reported as onRawPlayerError(-1) below.
            player = MediaPlayer.create(AlarmClockApplication.getAppContext(), resourceId);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.start();
            if (callback != null) {
                callback.onStarted();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
            // Focus and any half-built player are cleaned up before the failure is reported with
            // -1. This code marks errors raised here rather than by MediaPlayer.
            stop();
            if (callback != null) {
                callback.onRawPlayerError(-1);
            }
        }
    }

    private void requestFocus() {
        try {
            // A failed focus request is only logged, and playback goes ahead anyway.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * After completion, an error or stop(), the player is either not playing or null, so a full
     * start() is needed instead of a seek.
     */
    public void restart() {
        try {
            if (player != null && player.isPlaying()) {
                player.seekTo(0);
                return;
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        start();
    }

    public void stop() {
        try {
            abandonFocus();
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    private void abandonFocus() {
        try {
            audioManager.abandonAudioFocus(focusListener);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (callback != null) {
            callback.onCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (callback != null) {
            callback.onRawPlayerError(what);
        }
        // Returning false makes MediaPlayer also call onCompletion, so the callback receives
        // onRawPlayerError and then onCompleted.
        return false;
    }

    /**
     * The volume is set on both channels, and only while playing. A call made before start() or
     * after completion has no effect.
     */
    public void setVolume(float v) {
        try {
            if (player != null && player.isPlaying()) {
                player.setVolume(v, v);
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public interface Callback {
        void onStarted();

        void onRawPlayerError(int what);

        void onCompleted();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
