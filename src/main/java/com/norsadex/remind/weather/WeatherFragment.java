/*
 * Shows a grid of forecast entries with a loading animation and a tap-to-retry failure panel,
 * acting as the view side of a WeatherPresenter. Once the activity is created it binds the views
 * first and then builds the presenter, which drives the screen through showLoading, showWeather
 * and showFailure; each of these makes exactly one of the three panels visible. Grid taps and
 * retry taps go to the presenter, and an event-bus subscription redraws the grid when a
 * WeatherBase event arrives. The bus registration made in onCreateView is undone in onDestroyView,
 * and the presenter is destroyed in onDestroy.
 */
package com.norsadex.remind.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsadex.remind.R;
import com.norsadex.remind.analytics.WeatherEvents;
import com.norsadex.remind.base.eventbus.EventBusUtils;
import com.norsadex.remind.base.fragment.BaseFragment;
import com.norsadex.remind.weather.bean.City;
import com.norsadex.remind.weather.adapter.WeatherGridAdapter;
import com.norsadex.remind.weather.base.WeatherBase;
import com.norsadex.remind.weather.presenter.WeatherPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherFragment extends BaseFragment implements WeatherView {

    private LinearLayout loadingLayout;
    private ImageView loadingView;
    private GridView gridView;
    private WeatherGridAdapter adapter;
    /**
     * Set only in initPresenter, after the views are bound; the click listeners read it at click
     * time, not when they are attached.
     */
    private WeatherPresenter presenter;
    private LinearLayout failureView;

    public static WeatherFragment newInstance() {
        return new WeatherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each view lifetime holds one
        // registration even when the view is recreated.
        EventBusUtils.register(this);
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initViews finds its children through
        // getView(), which is only non-null after onCreateView has returned.
        initView();
    }

    private void initView() {
        // The show methods the presenter calls use the fields set here, so the views must be bound
        // before the presenter is created.
        initViews();
        initPresenter();
    }

    private void initViews() {
        loadingLayout = (LinearLayout) getView().findViewById(R.id.weather_loading_layout);
        loadingView = (ImageView) getView().findViewById(R.id.weather_loading_view);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.weather_loading_animation);
        loadingView.startAnimation(animation);

        gridView = (GridView) getView().findViewById(R.id.weather_grid_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter maps the tapped position to its Weather and yields null for a
                // position past the end of the list; that value goes to the presenter unchanged.
                presenter.onWeatherItemClick(adapter.getWeatherAt(i));
            }
        });

        adapter = new WeatherGridAdapter(getContext());
        gridView.setAdapter(adapter);

        failureView = (LinearLayout) getView().findViewById(R.id.weather_load_failure_view);
        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry passes true, while the first load in initPresenter passes false; the tap
                // is then logged.
                presenter.loadWeather(true);
                WeatherEvents.logRetryClick();
            }
        });
    }

    /**
     * 1、初始化Presenter
     * 2、加载天气数据
     */
    private void initPresenter() {
        presenter = new WeatherPresenter(getActivity(), this);
        presenter.loadWeather(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /* 显示天气加载中 */
    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    /* 显示天气详情 */
    @Override
    public void showWeather(City city) {
        loadingLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
        // setWeathers triggers notifyDataSetChanged, so the grid redraws with at most the first
        // five of the city's entries.
        adapter.setWeathers(city.getWeathers());
    }

    /* 显示加载错误 */
    @Override
    public void showFailure() {
        loadingLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        failureView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError() {
        // A load error gets the same tap-to-retry panel as any other failure.
        showFailure();
    }

    /**
     * MAIN thread mode keeps the adapter refresh on the UI thread whichever thread posts the
     * event; any WeatherBase event triggers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemperatureUnitChangedEvent(WeatherBase event) {
        // The redraw makes every cell run formatTemperature again, and that method reads the
        // current unit preference, so the existing data appears in the new unit without a reload.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
