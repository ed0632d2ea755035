/*
 * Drives the horoscope picker screen by reading and writing the horoscope-enabled flag and the
 * saved selection in the app preferences, and telling the HoroscopeView what to show. The
 * constructor applies the enabled or disabled look at once. loadHoroscopes then rebuilds the grid,
 * marking the saved sign only while the feature is on. Every change to the flag or the selection
 * sets RESULT_OK on the hosting activity so the caller can react.
 */
package com.norsadex.remind.horoscope.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.horoscope.HoroscopeView;
import com.norsadex.remind.horoscope.api.HoroscopeRepository;
import com.norsadex.remind.horoscope.bean.Horoscope;
import com.google.gson.Gson;

import java.util.List;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class HoroscopePresenter {
    private HoroscopeView view;

    public HoroscopePresenter(HoroscopeView view) {
        this.view = view;
        if (AlarmClockApplication.getPreferences().getHoroscopeEnable().get()) {
            view.showHoroscopeEnabled();
        } else {
            view.showHoroscopeDisabled();
        }
    }

    public void loadHoroscopes() {
        List<Horoscope> horoscopes = new HoroscopeRepository().getHoroscopes();
        if (AlarmClockApplication.getPreferences().getHoroscopeEnable().get()) {
            String json = AlarmClockApplication.getPreferences().getSelectedHoroscope().get();
            // The selection is stored as JSON, and Gson rebuilds a Horoscope from it. indexOf then
            // finds the fresh list entry that equals it, so a match depends on Horoscope.equals. A
            // saved value that equals no entry gives -1 and leaves every entry unselected.
            if (!TextUtils.isEmpty(json)) {
                // Mark the saved horoscope as selected
                int index = horoscopes.indexOf(new Gson().fromJson(json, Horoscope.class));
                if (index >= 0) {
                    horoscopes.get(index).setSelected(true);
                }
            }
        }
        view.showHoroscopes(horoscopes);
    }

    public void onViewClick(int id) {
        switch (id) {
            case R.id.back_view:
                onBackClicked();
                break;
            case R.id.eye_view:
                onEyeClicked();
                break;
            default:
                break;
        }
    }

    private void onBackClicked() {
        view.close();
    }

    private void onEyeClicked() {
        BooleanPrefField enable = AlarmClockApplication.getPreferences().getHoroscopeEnable();
        if (enable.get()) {
            enable.put(false);
            view.showHoroscopeDisabled();
        } else {
            enable.put(true);
            view.showHoroscopeEnabled();
        }
        // Reloading after the toggle adds or drops the selected marker, since loadHoroscopes marks
        // the saved sign only while the feature is enabled.
        loadHoroscopes();
        view.getActivity().setResult(Activity.RESULT_OK);
    }

    public void onHoroscopeSelected(Horoscope horoscope) {
        if (horoscope != null) {
            // Picking a sign turns the feature on, even if it was off before.
            AlarmClockApplication.getPreferences().getHoroscopeEnable().put(true);
            AlarmClockApplication.getPreferences().getSelectedHoroscope().put(horoscope.toJson());
            view.getActivity().setResult(Activity.RESULT_OK);
            view.close();
        }
    }

}
