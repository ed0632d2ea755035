package com.norsadex.remind.language.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.language.LanguageView;
import com.norsadex.remind.language.bean.Language;
import com.norsadex.remind.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the languages the app has strings for, stores the pick in currentLanguage and applies it.
 */
public class LanguagePresenter {
    private LanguageView view;
    private List<Language> languages = new ArrayList<>();

    public LanguagePresenter(LanguageView view) {
        this.view = view;
        // Each name is written in its own language; the codes match the res/values-<code> folders.
        languages.add(new Language("English", "en"));
        languages.add(new Language("Deutsch", "de"));
    }

    public List<Language> getLanguages() {
        return languages;
    }

    /**
     * Stores and applies the code, then starts the main screen afresh so that it is drawn in the
     * new language, and closes this screen.
     */
    public void onLanguageSelected(Language language) {
        AlarmClockApplication.getPreferences().getCurrentLanguage().put(language.getShorthand());
        applyLanguage(AlarmClockApplication.getAppContext());
        Activity activity = view.getActivity();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        view.close();
    }

    public void onViewClick(int id) {
        switch (id) {
            case R.id.back_view:
                view.close();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the stored language on the given context's resources and as the default locale. Nothing
     * is stored until the user picks one, and then the system language stays.
     */
    public static void applyLanguage(Context context) {
        String code = AlarmClockApplication.getPreferences().getCurrentLanguage().get();
        if (!TextUtils.isEmpty(code)) {
            Locale locale = new Locale(code);
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
