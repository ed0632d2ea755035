/*
 * Callbacks the playback controller uses on any shared music page. isFinishing is already supplied
 * by Activity, so implementers write only the other four.
 */
package com.norsadex.remind.music;

import com.norsadex.remind.music.bean.Music;

public interface MusicPageView {

    /**
     * 设置标题文字信息
     */
    void setTitle(String title);

    /**
     * 关闭当前界面，并返回到上一个界面
     */
    public void close();

    /**
     * 返回一个可播放的音乐
     */
    void returnMusic(Music music);

    /**
     * 刷新列表
     */
    void refreshList();

    /**
     * 判断这个页面是否已经被关闭
     *
     * @return true 页面已经无效了
     */
    public boolean isFinishing();

}
