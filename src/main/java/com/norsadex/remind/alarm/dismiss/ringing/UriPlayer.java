/*
 * Plays an audio file or stream given as a path or URI string through MediaPlayer with transient
 * audio focus, and reports through a Callback. Preparation is asynchronous: start() only builds
 * the player and calls prepareAsync(), and playback and onStarted come later in onPrepared.
 * start() releases any earlier player first, stop() abandons focus and releases the player, and
 * restart() rewinds while playing or otherwise starts over. Failures are logged and turned into
 * onUriPlayerError rather than thrown.
 */
package com.norsadex.remind.alarm.dismiss.ringing;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;

/**
 * External file sounds playing -- for music
 */
public class UriPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private String source;
    private MediaPlayer player;
    private AudioManager audioManager;
    /**
     * Focus changes are ignored, so playback continues when another app takes focus.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
        }
    };

    public UriPlayer(String source) {
        this.source = source;
        Context appContext = AlarmClockApplication.getAppContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void start() {
        // An empty or null source is logged and ignored without any callback, so the caller gets
        // neither sound nor an error notice.
        if (TextUtils.isEmpty(source)) {
            CrashReporter.logException(new RuntimeException());
            return;
        }

        try {
            stop();
            requestFocus();
            player = new MediaPlayer();
            // setDataSource can throw for a missing or unreadable source; the catch below then
            // releases the player and reports -1.
            player.setDataSource(source);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            // Returns at once, so onStarted has not been called when start() returns.
            player.prepareAsync();
        } catch (Exception e) {
            CrashReporter.logException(e);
            stop();
            if (callback != null) {
                callback.onUriPlayerError(-1);
            }
        }
    }

    private void requestFocus() {
        try {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public void restart() {
        try {
            // A player that is still preparing is not playing, so a restart() in that window
            // discards it and begins preparing again.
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
            callback.onUriPlayerError(what);
        }
        // Returning false makes MediaPlayer also call onCompletion after onUriPlayerError.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // A failure to start here is only logged; no error callback is sent, so onStarted is
        // simply never seen.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                if (callback != null) {
                    callback.onStarted();
                }
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }

    /**
     * The volume is set whenever a player exists, including while it is still preparing.
     */
    public void setVolume(float v) {
        try {
            if (player != null) {
                player.setVolume(v, v);
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public interface Callback {
        void onStarted();

        void onUriPlayerError(int what);

        void onCompleted();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
