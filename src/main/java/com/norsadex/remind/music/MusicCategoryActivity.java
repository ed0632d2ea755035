/*
 * Shows a grid of music categories with an ad header and hands the picked song back to its caller.
 * A MusicCategoryPresenter loads the categories and receives back and search clicks, category taps
 * and every onActivityResult. A song chosen on a page launched from here therefore flows through
 * the presenter into returnMusic. The ad is a grid header, which shifts item positions and needs
 * the adapter refreshed once the ad is ready.
 */
package com.norsadex.remind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.ad.view.AdView;
import com.norsadex.remind.common.ScreenUtils;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.music.adapter.MusicCategoryAdapter;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.presenter.MusicCategoryPresenter;
import com.norsadex.remind.view.HeaderGridView;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

/**
 * <p>音乐类别的界面，由此 Activity 向外界返回选中的 Music 对象</p>
 */
public class MusicCategoryActivity extends BaseActivity implements MusicCategoryView {

    private ImageView backView;
    private ImageView searchView;
    private HeaderGridView gridView;
    private MusicCategoryAdapter categoryAdapter;
    private ProgressWheel loadingView;
    private MusicCategoryPresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Back and search both land here; the presenter tells them apart by view id.
            presenter.onClick(view.getId());
        }
    };

    /**
     * 这里的位置需要减去头部占用的 2 个位置
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            // Position 2 maps to category 0 and position 5 to category 3. Taps on the two header
            // positions open no category.
            i -= 2;
            if (i < 0) {
                return;
            }
            // getCategory is indexed from the first category, not from the first grid position.
            MusicCategory category = categoryAdapter.getCategory(i);
            presenter.openCategory(category);
        }
    };

    private AdView.AdCallback adListener = new AdView.AdCallback() {
        @Override
        public void onAdReady() {
            // 当广告准备加载后，需要重新刷一下视图
            categoryAdapter.notifyDataSetChanged();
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
        setContentView(R.layout.activity_music_category);

        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        searchView = (ImageView) findViewById(R.id.search_view);
        searchView.setOnClickListener(clickListener);

        gridView = (HeaderGridView) findViewById(R.id.music_category_grid_view);
        gridView.setOnItemClickListener(itemClickListener);
        // 显示广告
        AdView adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", "YOUR_ADMOB_AD_UNIT_ID");
        adView.setAdBounds(ScreenUtils.dpToPx(16), 0, ScreenUtils.dpToPx(16), 0);
        adView.setCallback(adListener);
        adView.loadAd();
        // The ad starts loading before it is attached. onAdReady may arrive later and only redraws
        // the grid.
        gridView.addHeaderView(adView);

        categoryAdapter = new MusicCategoryAdapter(this);
        gridView.setAdapter(categoryAdapter);

        loadingView = (ProgressWheel) findViewById(R.id.loading_view);
    }

    private void initPresenter() {
        presenter = new MusicCategoryPresenter(this);
        // Loading starts after the adapter is set, so showCategories can fill it straight away.
        presenter.loadCategories();
    }

    /*---------------------------------------- 实现接口 ----------------------------------------*/

    @Override
    public Activity getActivity() {
        // Returns this screen itself. The start methods of the other music pages take an Activity
        // and deliver their results back to it.
        return this;
    }

    @Override
    public void showLoading() {
        // Loading and the grid are shown one at a time; the ad header hides along with the grid.
        loadingView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(List<MusicCategory> categories) {
        loadingView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        categoryAdapter.setCategories(categories);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void returnMusic(Music music) {
        Intent intent = new Intent();
        // Same SELECTED_MUSIC key and RESULT_OK as the list pages, so the caller reads one result
        // format.
        intent.putExtra("SELECTED_MUSIC", music);
        setResult(RESULT_OK, intent);
        finish();
    }

    /*---------------------------------------- 回调 ----------------------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result from the pages opened here goes to the presenter, which can pass a song on
        // through returnMusic.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy; Glide's memory cache is cleared
        // afterwards for both contexts.
        presenter.release();
        super.onDestroy();
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getAppContext()).clearMemory();
    }

    /*---------------------------------------- 外部启动 ----------------------------------------*/

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, MusicCategoryActivity.class);
        // No extra is passed; this screen loads its categories itself.
        context.startActivityForResult(intent, requestCode);
    }
}
