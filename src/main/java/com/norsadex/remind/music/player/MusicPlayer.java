/*
 * Plays one audio source through an Android MediaPlayer and reports start, finish and failure to a
 * single PlayerListener. prepare() builds a fresh MediaPlayer, registers this object for its
 * callbacks and prepares it asynchronously. onPrepared then starts playback. Nothing here releases
 * the MediaPlayer after completion or error, so the owner must call release() when playback is no
 * longer wanted.
 */
package com.norsadex.remind.music.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.norsadex.remind.CrashReporter;

/**
 * Wrapper для MediaPlayer.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Path or URL given to setDataSource; an empty value makes prepare() log and return without
     * any listener callback.
     */
    private String dataSource;
    private MediaPlayer mediaPlayer;
    private PlayerListener listener;

    public MusicPlayer(String dataSource) {
        this.dataSource = dataSource;
    }

    public void prepare() {
        if (TextUtils.isEmpty(this.dataSource)) {
            CrashReporter.logException(new RuntimeException());
        } else {
            try {
                // Drops any earlier MediaPlayer so repeated prepare() calls do not leave two
                // players alive.
                release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                CrashReporter.logException(e);
                release();
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }
        }
    }

    public void release() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onFailed(what);
        }
        // Returning false makes MediaPlayer also invoke onCompletion, so a listener sees onFailed
        // followed by onFinished for the same error.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            try {
                mp.start();
                if (listener != null) {
                    listener.onStarted();
                }
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public interface PlayerListener {

        void onFinished();

        void onStarted();

        void onFailed(int code);

    }

}
