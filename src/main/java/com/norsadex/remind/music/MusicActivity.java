/*
 * Shows the songs of one category in the shared music page. After the base setup it reveals the
 * title bar, hides search and starts a MusicListPresenter, which reports loading and results
 * through MusicListView. The presenter can read the category through getCategory, inherited from
 * BaseMusicActivity. Playback and downloads stay with the base controller.
 */
package com.norsadex.remind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.presenter.MusicListPresenter;

import java.util.List;

/**
 * <ol>
 * <li>显示某个分类下的音乐列表</li>
 * </ol>
 */
public class MusicActivity extends BaseMusicActivity implements MusicListView {

    private MusicListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAll();
    }

    private void initAll() {
        initViews();
        initPresenter();
    }

    private void initViews() {
        titleBarLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    private void initPresenter() {
        presenter = new MusicListPresenter(this);
        // The base controller's loadCategory has already been called by this point.
        presenter.loadMusic();
    }

    /*---------------------------------------- 实现接口 ----------------------------------------*/

    @Override
    public void showLoading() {
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMusic(List<Music> music) {
        musicListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        musicAdapter.setMusics(music);
    }

    /*---------------------------------------- 非接口 ----------------------------------------*/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy has stopped playback. This releases the list presenter
        // separately.
        presenter.release();
    }

    /*---------------------------------------- 外部启动 ----------------------------------------*/

    public static void start(Activity context, MusicCategory category, int requestCode) {
        Intent intent = new Intent(context, MusicActivity.class);
        // The category goes in the MUSIC_CATEGORY extra that the base controller reads in
        // onCreate.
        intent.putExtra("MUSIC_CATEGORY", category);
        context.startActivityForResult(intent, requestCode);
    }

}
