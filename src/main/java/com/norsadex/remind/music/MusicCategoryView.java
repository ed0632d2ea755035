/*
 * Callbacks the category presenter uses to show loading or the grid, hand back a playable song,
 * close, and reach the Activity for launching pages.
 */
package com.norsadex.remind.music;

import android.app.Activity;

import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;

import java.util.List;

public interface MusicCategoryView {
    /**
     * 获取 Activity 对象
     */
    Activity getActivity();

    /**
     * 显示分类
     */
    void showCategories(List<MusicCategory> categories);

    /**
     * 关闭当前界面，并返回到上一个界面
     */
    void close();

    /**
     * 返回一个可播放的音乐
     */
    void returnMusic(Music music);

    /**
     * 显示正在加载
     */
    void showLoading();
}
