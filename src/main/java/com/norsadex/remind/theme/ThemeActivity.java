/*
 * Shows the available themes in a grid and hands the theme the user taps back to the activity that
 * started this one. start launches it for a result, with the current theme under the THEME extra.
 * ThemePresenter reads that intent, loads the themes and passes them through showThemes into
 * ThemeAdapter. Back clicks go to the presenter by view id, and close ends the activity. A tap
 * returns the tapped Theme under the same THEME key with RESULT_OK.
 */
package com.norsadex.remind.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.analytics.ThemeEvents;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.theme.adapter.ThemeAdapter;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.theme.presenter.ThemePresenter;
import com.bumptech.glide.Glide;

import java.util.List;

public class ThemeActivity extends BaseActivity implements ThemeView {

    private ImageView backView;
    private GridView themeGridView;
    private ThemeAdapter themeAdapter;

    private ThemePresenter presenter;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any exception while reading or returning the theme is logged instead of crashing,
            // and the activity then stays open with no result set.
            try {
                Theme theme = themeAdapter.getTheme(position);
                Intent intent = new Intent();
                intent.putExtra("THEME", theme);
                setResult(Activity.RESULT_OK, intent);
                ThemeEvents.logItemClick();
                finish();
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Presenter callbacks such as showThemes use themeAdapter, so the views and adapter are built
     * before the presenter is created.
     */
    private void init() {
        this.initViews();
        this.initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_theme);
        this.backView = (ImageView) findViewById(R.id.back_view);
        this.backView.setOnClickListener(this.backClickListener);
        this.themeGridView = (GridView) findViewById(R.id.theme_grid_view);
        this.themeGridView.setOnItemClickListener(this.itemClickListener);
        this.themeAdapter = new ThemeAdapter(this);
        this.themeGridView.setAdapter(this.themeAdapter);
    }

    private void initPresenter() {
        this.presenter = new ThemePresenter(this);
        this.presenter.handleIntent(getIntent());
        this.presenter.loadThemes();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showThemes(List<Theme> themes) {
        themeAdapter.setThemes(themes);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide's memory cache is cleared for both this activity and the application context;
        // ThemeAdapter loads its images with the application context.
        Glide.get(ThemeActivity.this).clearMemory();
        Glide.get(AlarmClockApplication.getAppContext()).clearMemory();
    }

    public static void start(Activity activity, Theme theme, int requestCode) {
        Intent startIntent = new Intent(activity, ThemeActivity.class);
        startIntent.putExtra("THEME", theme);
        activity.startActivityForResult(startIntent, requestCode);
    }
}
