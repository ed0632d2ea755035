/*
 * Lists songs found on the device in the shared music page. After the base onCreate builds the
 * views and playback controller, this class shows the title bar, hides the search bar and starts a
 * LocalMusicPresenter, which drives the loading, list and empty states through LocalMusicView.
 * Each state shows exactly one of the list, loading wheel and empty panel, and keeps the
 * network-error panel hidden.
 */
package com.norsadex.remind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsadex.remind.music.bean.LocalMusic;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.presenter.LocalMusicPresenter;

import java.util.List;

/**
 * <p>本地音乐</p>
 */
public class LocalMusicActivity extends BaseMusicActivity implements LocalMusicView {

    private LocalMusicPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the inherited views already exist. This private initAll is
        // separate from the base one.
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
        presenter = new LocalMusicPresenter(this);
        presenter.load();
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
    public void showLocalMusic(List<LocalMusic> localMusics) {
        musicListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        // Fills the shared adapter, whose row actions stay wired to the base playback controller.
        musicAdapter.setLocalMusics(localMusics);
    }

    @Override
    public void showEmpty() {
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);

    }

    /*---------------------------------------- 外部启动 ----------------------------------------*/

    public static void start(Activity context, MusicCategory category, int requestCode) {
        Intent intent = new Intent(context, LocalMusicActivity.class);
        // Carries the category that the base controller reads from the intent; the result returns
        // to the caller under requestCode.
        intent.putExtra("MUSIC_CATEGORY", category);
        context.startActivityForResult(intent, requestCode);
    }
}
