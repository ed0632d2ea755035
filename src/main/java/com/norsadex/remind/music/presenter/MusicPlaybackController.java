/*
 * Downloads and previews tracks for a music list screen and returns the one the user picks. It
 * tracks a single currentMusic together with at most one MusicDownloader and one MusicPlayer, and
 * starting a download or playback first releases whatever the previous current track was doing. In
 * this code a download sets state 3, success sets 4 with the file path, and failure sets 1.
 * Playback sets 2, and stopping returns the track to 4. After each state change the view's list is
 * refreshed so rows show the new state.
 */
package com.norsadex.remind.music.presenter;

import android.content.Intent;

import com.norsadex.remind.R;
import com.norsadex.remind.music.MusicPageView;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.download.MusicDownloader;
import com.norsadex.remind.music.download.MusicFiles;
import com.norsadex.remind.music.player.MusicPlayer;

import java.io.Serializable;

/**
 * Класс отвечает за скачивание/воспроизведение музыки.
 */
public class MusicPlaybackController {

    private MusicPageView view;
    private MusicCategory category;

    private MusicDownloader loader;
    private MusicPlayer player;

    /**
     * The one track being downloaded or played. The player's listeners read this field when they
     * fire, not the track they were created for.
     */
    private Music currentMusic;

    public MusicPlaybackController(MusicPageView view) {
        this.view = view;
    }

    public void loadCategory(Intent data) {
        if (data != null) {
            Serializable category = data.getSerializableExtra("MUSIC_CATEGORY");
            // Only a MusicCategory extra is accepted; anything else leaves the category and title
            // unchanged.
            if (category != null && category instanceof MusicCategory) {
                this.category = (MusicCategory) category;
                this.view.setTitle(this.category.getName());
            }
        }
    }

    public void onClick(int id) {
        switch (id) {
            case R.id.back_view:
                this.view.close();
                break;
        }
    }

    /**
     * Вернуть выбранную музыку, при необходимости предварительно скачав её.
     *
     * @param music Музыка.
     */
    public void selectMusic(final Music music) {
        if (music != null) {
            // State 1 is downloaded first and returned on success, and 2 and 4 are returned at
            // once. Any other state, such as a running download in 3, is ignored.
            switch (music.getMusicState()) {
                case 1:
                    startDownload(music, new MusicDownloader.EmptyDownloadListener() {
                        @Override
                        public void onSuccess() {
                            view.returnMusic(music);
                        }
                    });
                    break;
                case 2:
                case 4:
                    this.view.returnMusic(music);
                    break;
            }
        }
    }

    private void startDownload(final Music music, final MusicDownloader.DownloadListener listener) {
        // Must run before currentMusic and loader are replaced; otherwise the previous download or
        // player would be overwritten without being cancelled or released.
        releaseCurrent();
        currentMusic = music;
        music.setMusicState(3);
        view.refreshList();
        loader = new MusicDownloader();
        loader.setUrl(music.getMedia())
                .setPath(MusicFiles.getDownloadPath(music))
                .setListener(new MusicDownloader.DownloadListener() {
                    @Override
                    public void onStart() {
                        if (music != null) {
                            music.setMusicState(3);
                            music.setFilePath("");
                        }
                        if (view != null) view.refreshList();
                        if (listener != null) listener.onStart();
                    }

                    @Override
                    public void onFailure() {
                        if (music != null) {
                            music.setMusicState(1);
                            music.setFilePath("");
                        }
                        if (view != null) view.refreshList();
                        if (listener != null) listener.onFailure();
                    }

                    @Override
                    public void onSuccess() {
                        // loader is null after cancelDownload, and in that case no path is stored.
                        if (music != null && loader != null) {
                            music.setMusicState(4);
                            music.setFilePath(loader.getPath());
                        }
                        if (view != null) view.refreshList();
                        if (listener != null) listener.onSuccess();
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (listener != null) listener.onProgress(progress);
                    }
                }).start();
    }

    private void releaseCurrent() {
        if (currentMusic != null) {
            // Only the matching resource is released. A track in state 4 or 1 leaves the player
            // and loader fields as they are, which is why playFile releases the player again.
            if (currentMusic.getMusicState() == 3) {
                cancelDownload(currentMusic);
            } else if (currentMusic.getMusicState() == 2) {
                stopPlayer(currentMusic);
            }
            currentMusic = null;
        }
    }

    private void cancelDownload(Music music) {
        // The state is reset only when the track is still in 3, but the loader is cancelled in
        // every case.
        if (music != null && music.getMusicState() == 3) {
            music.setMusicState(1);
            view.refreshList();
        }
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    private void stopPlayer(Music music) {
        if (music != null && music.getMusicState() == 2) {
            music.setMusicState(4);
            view.refreshList();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Plays a track in state 4. A track in 1 is downloaded first and then played, going 1 -> 3 ->
     * 4 -> 2, and back to 4 when playback ends. States 2 and 3 are ignored, so a second tap does
     * not restart anything.
     */
    public void playOrDownload(final Music music) {
        if (music != null) {
            if (music.getMusicState() == 4) {
                playFile(music);
            } else if (music.getMusicState() == 1) {
                startDownload(music, new MusicDownloader.EmptyDownloadListener() {
                    @Override
                    public void onSuccess() {
                        playFile(music);
                    }
                });
            }
        }
    }

    private void playFile(Music music) {
        releaseCurrent();
        currentMusic = music;
        music.setMusicState(2);
        view.refreshList();
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MusicPlayer(music.getFilePath());
        player.setListener(new MusicPlayer.PlayerListener() {
            @Override
            public void onFinished() {
                // Reaching the end returns the current track to 4 and releases the player, unless
                // the screen is closing.
                if (!view.isFinishing()) stopPlayer(currentMusic);
            }

            @Override
            public void onStarted() {
                // ignored
            }

            @Override
            public void onFailed(int code) {
                // After an error MusicPlayer also reports onFinished. That second call finds the
                // player null and the state no longer 2, so it changes nothing.
                if (!view.isFinishing()) stopPlayer(currentMusic);
            }
        });
        player.prepare();
    }

    public void stopPlayerFor(Music music) {
        stopPlayer(music);
    }

    public void cancelDownloadOf(Music music) {
        cancelDownload(music);
    }

    public void stopCurrentPlayer() {
        stopPlayer(currentMusic);
    }

    public void cancelCurrentDownload() {
        cancelDownload(currentMusic);
    }

    public MusicCategory getCategory() {
        return category;
    }

    /**
     * Releases both the loader and the player whatever the current state is; the track's state
     * changes only if it was downloading or playing.
     */
    public void stopAll() {
        cancelDownload(currentMusic);
        stopPlayer(currentMusic);
    }

}
