package com.norsadex.remind.horoscope;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.norsadex.remind.R;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.horoscope.adapter.HoroscopeAdapter;
import com.norsadex.remind.horoscope.bean.Horoscope;
import com.norsadex.remind.horoscope.presenter.HoroscopePresenter;

import java.util.List;

/**
 * The twelve signs in a grid; the eye turns the feature on or off and a tap picks a sign.
 */
public class HoroscopeActivity extends BaseActivity implements HoroscopeView {
    private ImageView eyeView;
    private HoroscopeAdapter adapter;
    private HoroscopePresenter presenter;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClick(view.getId());
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            presenter.onHoroscopeSelected(adapter.getHoroscope(i));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views come first: the presenter's constructor already sets the eye.
        initViews();
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_horoscope);
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        eyeView = (ImageView) findViewById(R.id.eye_view);
        eyeView.setOnClickListener(clickListener);

        GridView gridView = (GridView) findViewById(R.id.horoscope_grid_view);
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new HoroscopeAdapter(this);
        gridView.setAdapter(adapter);
    }

    private void initPresenter() {
        presenter = new HoroscopePresenter(this);
        presenter.loadHoroscopes();
    }

    @Override
    public void showHoroscopeEnabled() {
        eyeView.setImageResource(R.mipmap.horoscope_eye_open);
    }

    @Override
    public void showHoroscopeDisabled() {
        eyeView.setImageResource(R.mipmap.horoscope_eye_closed);
    }

    @Override
    public void showHoroscopes(List<Horoscope> horoscopes) {
        adapter.setHoroscopes(horoscopes);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }
}
