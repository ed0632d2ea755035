/*
 * Builds the shared music-list screen used by the local, category and search pages. onCreate
 * inflates one layout with a title bar, search bar, list, loading wheel, empty panel and
 * network-error panel, then creates a MusicPlaybackController that loads the category from the
 * launching intent. Row taps, back clicks and the adapter's download, stop and cancel actions all
 * go to that controller. The controller answers through MusicPageView to set the title, refresh
 * the list, return a song or close. Subclasses run their own setup after this onCreate.
 */
package com.norsadex.remind.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.music.adapter.MusicAdapter;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.presenter.MusicPlaybackController;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * <p>无论本地，网络，播放列表等 都是统一的样式，因此在这里初始化全部</p>
 * 有几种不同的初始化方式：
 * 只有标题，显示网络音乐
 * 只有搜索栏，显示搜索结果
 */
public class BaseMusicActivity extends BaseActivity implements MusicPageView {

    /**
     * 标题栏
     */
    protected RelativeLayout titleBarLayout;

    /**
     * 返回键
     */
    protected ImageView backView;

    /**
     * 标题
     */
    protected TextView nameView;

    /**
     * 搜索栏
     */
    protected RelativeLayout searchLayout;

    /**
     * 搜索框
     */
    protected EditText searchEditText;

    /**
     * 搜索
     */
    protected ImageView searchButton;

    /**
     * 音乐列表
     */
    protected ListView musicListView;

    /**
     * 音乐列表的适配器
     */
    protected MusicAdapter musicAdapter;

    /**
     * 正在加载
     */
    protected ProgressWheel loadingView;

    /**
     * 列表为空的布局
     */
    protected LinearLayout emptyLayout;

    /**
     * 文字提示
     */
    protected TextView emptyView;

    /**
     * 网络出错提示
     */
    protected LinearLayout networkErrorLayout;

    /**
     * Handles playback and downloads for every row and is stopped in onDestroy through stopAll.
     * Subclasses keep a separate presenter field of their own.
     */
    private MusicPlaybackController presenter;

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            presenter.onClick(view.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            // Goes through the overridable selectMusic, so the search page can intercept the
            // choice before it reaches the controller.
            selectMusic(musicAdapter.getMusic(i));
        }
    };


    private MusicAdapter.MusicActionListener musicActionListener = new MusicAdapter.MusicActionListener() {

        @Override
        public void onDownload(Music music) {
            presenter.playOrDownload(music);
        }

        @Override
        public void onStop(Music music) {
            presenter.stopPlayerFor(music);
        }

        @Override
        public void onCancel(Music music) {
            presenter.cancelDownloadOf(music);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAll();
    }

    /**
     * Private, so a subclass's initAll with the same name does not replace it. Views are built
     * before the controller, so they exist before it is handed this page.
     */
    private void initAll() {
        initViews();
        initPresenter();
    }

    private void initViews() {

        setContentView(R.layout.activity_base_music);


        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);

        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(backClickListener);

        nameView = (TextView) findViewById(R.id.name_view);

        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);

        searchEditText = (EditText) findViewById(R.id.search_edit_text);

        searchButton = (ImageView) findViewById(R.id.search_button);

        musicListView = (ListView) findViewById(R.id.music_list_view);
        musicListView.setOnItemClickListener(itemClickListener);

        musicAdapter = new MusicAdapter(this);
        musicAdapter.setListener(musicActionListener);
        musicListView.setAdapter(musicAdapter);

        loadingView = (ProgressWheel) findViewById(R.id.loading_view);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(R.string.music_no_songs);

        networkErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
    }

    private void initPresenter() {
        presenter = new MusicPlaybackController(this);
        // Reads the category from the launching intent. LocalMusicActivity and MusicActivity put
        // it under the MUSIC_CATEGORY extra.
        presenter.loadCategory(getIntent());
    }

    /*---------------------------------------- 实现接口 ----------------------------------------*/

    @Override
    public void setTitle(String title) {
        nameView.setText(title);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void returnMusic(Music music) {
        // Uses the same SELECTED_MUSIC key and RESULT_OK as MusicCategoryActivity.returnMusic, so
        // a caller can read results from either screen the same way.
        Intent intent = new Intent();
        intent.putExtra("SELECTED_MUSIC", music);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void refreshList() {
        musicAdapter.notifyDataSetChanged();
    }

    /*---------------------------------------- 非接口 ----------------------------------------*/

    public MusicCategory getCategory() {
        // Public, so it also fulfils getCategory in MusicListView for MusicActivity.
        return presenter.getCategory();
    }

    /**
     * These two public methods are what satisfy cancelCurrentDownload and stopCurrentPlayer in
     * SearchMusicView.
     */
    public void cancelCurrentDownload() {
        presenter.cancelCurrentDownload();
    }

    public void stopCurrentPlayer() {
        presenter.stopCurrentPlayer();
    }

    public void clearList() {
        // SearchMusicActivity calls this before each new search shows the loading wheel.
        musicAdapter.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback or download still running, then drops Glide's in-memory image cache
        // for both this activity and the application context.
        presenter.stopAll();
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getAppContext()).clearMemory();
    }

    /*---------------------------------------- 待重写 ----------------------------------------*/

    protected void selectMusic(Music music) {
        // Default choice handling. SearchMusicActivity overrides this and reaches it again through
        // selectMusicDirectly.
        presenter.selectMusic(music);
    }

}
