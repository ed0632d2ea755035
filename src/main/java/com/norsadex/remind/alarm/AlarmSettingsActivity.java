/*
 * Hosts the alarm settings screen and leaves each decision to an AlarmSettingsActivityPresenter.
 * The presenter reads the launch intent and calls back through AlarmSettingsHost to add
 * AlarmSettingsFragment or to finish. AlarmItemDefault events from the bus and the back key go to
 * the presenter instead of default handling, and activity results are passed on to the fragment
 * found by tag. The bus is joined before the presenter is built and left in onDestroy.
 */
package com.norsadex.remind.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.edit.AlarmSettingsActivityPresenter;
import com.norsadex.remind.alarm.item.AlarmItemDefault;
import com.norsadex.remind.base.eventbus.EventBusUtils;
import com.norsadex.remind.base.activity.BaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmSettingsActivity extends BaseFragmentActivity implements AlarmSettingsHost {

    private AlarmSettingsActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    private void initContent() {
        setContentLayout();
        initPresenter();
    }

    private void setContentLayout() {
        setContentView(R.layout.activity_alarm_settings);
    }

    private void initPresenter() {
        // Registration comes before handleIntent, so a settings-change event posted while the
        // intent is handled already reaches this activity.
        EventBusUtils.register(this);
        presenter = new AlarmSettingsActivityPresenter(this);
        presenter.handleIntent(getIntent());
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void showAlarmSettings(Alarm alarm) {
        // This tag must match the one onActivityResult looks up, or results cannot reach the
        // fragment.
        addFragment(R.id.alarm_settings_fragment_layout, AlarmSettingsFragment.newInstance(alarm), "TAG_ALARM_SETTINGS_FRAGMENT");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the settings fragment by hand, so it gets them even when its own
        // request did not start them.
        getSupportFragmentManager().findFragmentByTag("TAG_ALARM_SETTINGS_FRAGMENT")
                .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmSettingsChangeEvent(AlarmItemDefault event) {
        presenter.onSettingsChanged(event);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the presenter decides whether to close, which it does through
        // closeScreen.
        presenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Starts without an ALARM extra, so the presenter sees no alarm in the intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AlarmSettingsActivity.class);
        context.startActivity(starter);
    }

    public static void startWithAlarm(Context context, Alarm alarm) {
        Intent starter = new Intent(context, AlarmSettingsActivity.class);
        // Alarm is Parcelable, so it crosses to the new activity as a copy under the ALARM key.
        starter.putExtra("ALARM", alarm);
        context.startActivity(starter);
    }
}
