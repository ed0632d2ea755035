/*
 * Callbacks through which the local presenter switches between searching, found songs and none.
 */
package com.norsadex.remind.music;

import com.norsadex.remind.music.bean.LocalMusic;

import java.util.List;

public interface LocalMusicView {

    /**
     * 显示正在从本地查找音乐
     */
    void showLoading();

    /**
     * 显示从本地查找到的音乐
     */
    void showLocalMusic(List<LocalMusic> musics);

    /**
     * 显示没有找到音乐
     */
    void showEmpty();

}
