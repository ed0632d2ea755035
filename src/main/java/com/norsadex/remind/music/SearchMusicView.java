package com.norsadex.remind.music;

import android.app.Activity;

import com.norsadex.remind.music.bean.Music;

import java.util.List;

public interface SearchMusicView {
    Activity getActivity();

    void showMusic(List<Music> musicList);

    void selectMusicDirectly(Music music);

    String getSearchText();

    void hideKeyboard();

    void showLoading();

    /**
     * cancelCurrentDownload and stopCurrentPlayer are answered by the public methods of the same
     * names in BaseMusicActivity.
     */
    void cancelCurrentDownload();

    void stopCurrentPlayer();
}
