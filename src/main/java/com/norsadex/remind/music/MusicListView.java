/*
 * Callbacks for a category's song list: show loading or songs, and ask the open category, which
 * BaseMusicActivity supplies.
 */
package com.norsadex.remind.music;

import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;

import java.util.List;

public interface MusicListView {

    /**
     * 显示正在加载
     */
    void showLoading();

    /**
     * 显示音乐列表
     */
    void showMusic(List<Music> musicList);

    /**
     * 获得选中的分类
     */
    public MusicCategory getCategory();
}
