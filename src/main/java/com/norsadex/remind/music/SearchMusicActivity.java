/*
 * Turns the shared music page into a search screen. It hides the title bar, shows and focuses the
 * search box, and routes the keyboard action and search button to a MusicSearchPresenter. The
 * presenter works through SearchMusicView and receives every song choice first. It can pass a song
 * on through selectMusicDirectly, which reaches the base controller's selectMusic.
 */
package com.norsadex.remind.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.presenter.MusicSearchPresenter;

import java.util.List;

/**
 * <ol>
 * <li>搜索音乐</li>
 * </ol>
 */
public class SearchMusicActivity extends BaseMusicActivity implements SearchMusicView {

    private MusicSearchPresenter presenter;

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // The returned value tells the edit text whether the action was consumed. keyEvent is
            // null when the action comes from an IME action rather than a key.
            return presenter.onKey(i, keyEvent);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onClick(view.getId());
        }
    };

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
        titleBarLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);

        searchEditText.requestFocus();
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchButton.setOnClickListener(clickListener);
    }

    private void initPresenter() {
        // Nothing loads at start; a search begins only from the keyboard action or the search
        // button.
        presenter = new MusicSearchPresenter(this);
    }

    /*---------------------------------------- 实现接口 ----------------------------------------*/

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getSearchText() {
        return String.valueOf(searchEditText.getText());
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token to hide the keyboard that focusing the box brought
        // up.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    public void showLoading() {
        // Clears old results first, so stale rows never show behind the new search.
        clearList();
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

    @Override
    public void selectMusicDirectly(Music music) {
        // Calls the base version directly to bypass the override below, which would send the song
        // back to the presenter again.
        super.selectMusic(music);
    }

    /*---------------------------------------- 重写方法 ----------------------------------------*/

    @Override
    protected void selectMusic(Music music) {
        // Row taps from the base class arrive here instead of going straight to the playback
        // controller.
        presenter.onMusicChosen(music);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onStop();
    }

    /*---------------------------------------- 外部启动 ----------------------------------------*/

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, SearchMusicActivity.class);
        // No category extra is passed; the result comes back under requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
