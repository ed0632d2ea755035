/*
 * Runs the alarm list screen: a ListView backed by AlarmAdapter, an add button and a weather child
 * fragment, with an AlarmEditPresenter doing the work. The presenter is created and started in
 * onCreate, its timer starts once the views exist in onActivityCreated, auto-start permission is
 * checked on every resume, and the presenter is stopped in onDestroy. User actions flow from the
 * listeners into the presenter, and the presenter pushes data back through the AlarmListView
 * methods into the adapter. The fragment is on the event bus from onCreateView to onDestroyView,
 * and in that span two events open dialogs on the main thread.
 */
package com.norsadex.remind.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norsadex.remind.R;
import com.norsadex.remind.ad.bean.AdAlarm;
import com.norsadex.remind.analytics.ExpiredAlarmEvents;
import com.norsadex.remind.alarm.adapter.AlarmAdapter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.edit.AlarmEditPresenter;
import com.norsadex.remind.alarm.item.AlarmItem;
import com.norsadex.remind.alarm.item.AlarmItemExtra;
import com.norsadex.remind.alarm.view.AlarmSettingsSuccessDialog;
import com.norsadex.remind.base.eventbus.EventBusUtils;
import com.norsadex.remind.base.fragment.BaseFragment;
import com.norsadex.remind.permission.AutoStartActivity;
import com.norsadex.remind.view.CommonDialog;
import com.norsadex.remind.weather.WeatherFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmFragment extends BaseFragment implements AlarmListView {

    private AlarmEditPresenter presenter;
    private ListView listView;
    private AlarmAdapter alarmAdapter;
    private ImageView addAlarmView;
    /**
     * Tapping a real alarm row opens its settings screen with that alarm passed in.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Alarm alarm = alarmAdapter.getAlarm(position);
            // A position that yields no alarm, or the ad row, opens nothing.
            if (alarm != null && !(alarm instanceof AdAlarm)) {
                AlarmSettingsActivity.startWithAlarm(getContext(), alarm);
            }
        }
    };
    /**
     * A long press only marks the row as selected in the adapter; returning true consumes the
     * gesture, so the normal item click does not also fire.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            alarmAdapter.setSelectedPosition(position);
            return true;
        }
    };
    /**
     * Row actions from the adapter go to the presenter unchanged; the fragment keeps no state of
     * its own for them.
     */
    private AlarmAdapter.AlarmActionListener adapterListener = new AlarmAdapter.AlarmActionListener() {
        @Override
        public void onSwitch(boolean checked, Alarm alarm) {
            presenter.setAlarmEnabled(checked, alarm);
        }

        @Override
        public void onDelete(Alarm alarm) {
            presenter.deleteAlarm(alarm);
        }

        @Override
        public void onCopy(Alarm alarm) {
            presenter.copyAlarm(alarm);
        }
    };
    /**
     * The presenter picks the action from the clicked view's id, so the add button's id is what
     * matters here.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view, so the listeners above can call it as soon as they
        // are attached in onActivityCreated.
        presenter = new AlarmEditPresenter(this);
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered with the view and unregistered in onDestroyView, so the dialog subscribers
        // only run while there is a view to show them over.
        EventBusUtils.register(this);
        return inflater.inflate(R.layout.fragment_alarm, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setupListView();
        initPresenter();
    }

    private void setupListView() {
        // getView is non-null here because onCreateView has already returned the inflated layout.
        listView = (ListView) getView().findViewById(R.id.alarm_list_view);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        alarmAdapter = new AlarmAdapter(getContext());
        alarmAdapter.setListener(adapterListener);
        listView.setAdapter(alarmAdapter);
        addAlarmView = (ImageView) getView().findViewById(R.id.add_alarm_view);
        addAlarmView.setOnClickListener(addClickListener);
        // The weather screen is embedded as a child fragment in weather_layout under a fixed tag.
        showChildFragment(R.id.weather_layout, WeatherFragment.newInstance(),
                "TAG_WEATHER_FRAGMENT");
    }

    private void initPresenter() {
        // Runs after setupListView, so alarmAdapter is already set if the presenter calls
        // showAlarms, clearAlarms or refreshAlarms.
        presenter.startTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the result is up to date after the user comes back from
        // system settings.
        presenter.checkAutoStartPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go straight to the presenter, which matches them by request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void showAlarms(List<Alarm> alarms) {
        alarmAdapter.setAlarms(alarms);
    }

    @Override
    public void clearAlarms() {
        alarmAdapter.clearAlarms();
    }

    @Override
    public void refreshAlarms() {
        // Redraws the rows from data the adapter already holds, without replacing the list.
        alarmAdapter.notifyDataSetChanged();
    }

    /**
     * The event's contents are not used; its arrival alone shows the missed-alarm dialog.
     * Confirming opens the auto-start screen and logs the expired-alarm event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasExpireAlarmEvent(AlarmItemExtra event) {
        new CommonDialog(getContext())
                .setTitleText(getString(R.string.alarm_miss_title))
                .setMessageText(getString(R.string.alarm_miss_message))
                .setOnConfirmListener(new CommonDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        AutoStartActivity.start(getActivity());
                        ExpiredAlarmEvents.logExpired();
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmSettingsSuccessEvent(AlarmItem event) {
        // A null event is ignored; otherwise the dialog shows the alarm the event carries.
        if (event != null) {
            new AlarmSettingsSuccessDialog(getActivity(), event.getAlarm()).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped last, pairing the start in onCreate.
        presenter.stop();
    }

    public static AlarmFragment newInstance() {
        return new AlarmFragment();
    }
}
