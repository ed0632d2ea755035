/*
 * Sets up the app at process start: crash reporting, the saved language and Flurry analytics run
 * in every process, while the core service, first-open time, ad units, weather alert notifier and
 * periodic job start only in the main process. attachBaseContext stores the instance before
 * onCreate runs, so the static getAppContext and getPreferences work from onCreate onward,
 * including inside MainProcessChecker.
 */
package com.norsadex.remind;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.norsadex.remind.ad.admob.AdmobController;
import com.norsadex.remind.core.scheduler.PeriodicJobHelper;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.language.presenter.LanguagePresenter;
import com.norsadex.remind.weather.alert.notification.WeatherAlertNotifier;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

public class AlarmClockApplication extends MultiDexApplication {
    /**
     * Set once in attachBaseContext and read by getAppContext; it stays null until the framework
     * attaches the base context.
     */
    private static AlarmClockApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must come before onCreate, because initialize and MainProcessChecker reach the
        // context through getAppContext, which would throw a NullPointerException while this is
        // null.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    private void initialize() {
        // Fabric is set up before MainProcessChecker reads the process name, since that read
        // reports exceptions through CrashReporter, which calls Crashlytics.
        initCrashlytics();
        // The language picked in LanguageActivity, applied before any screen is drawn.
        LanguagePresenter.applyLanguage(this);

        // A process counts as main only when its name equals the package name, so a secondary
        // process skips the heavier startup below.
        if (MainProcessChecker.isMainProcess()) {
            initMainProcess();
        } else {
            initSubProcess();
        }
        initAnalytics();
    }

    private void initCrashlytics() {
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
    }

    private void initMainProcess() {
        CoreService.startCoreService();
        initFirstOpenTime();
        initAdUnits();
        WeatherAlertNotifier.init();
        PeriodicJobHelper.schedulePeriodicJob();
    }

    private void initFirstOpenTime() {
        // The stored value defaults to -1, so on first launch the check is true and the current
        // time in milliseconds is saved; an existing positive value is left alone.
        Long startUpTime = getPreferences().getAppStartUpOrRatingDialogShowTime().get();
        if (startUpTime <= 0) {
            getPreferences().getAppStartUpOrRatingDialogShowTime().put(System.currentTimeMillis());
        }
    }

    private void initAdUnits() {
        // The ad unit IDs are registered in call order on the AdmobController singleton, with each
        // addAd returning the object that the next addAd chains on.
        AdmobController.getInstance().init(this)
                .addAd("YOUR_ADMOB_AD_UNIT_ID_1")
                .addAd("YOUR_ADMOB_AD_UNIT_ID_2")
                .addAd("YOUR_ADMOB_AD_UNIT_ID_3")
                .addAd("YOUR_ADMOB_AD_UNIT_ID_4")
                .addAd("YOUR_ADMOB_AD_UNIT_ID_5");
    }

    private void initSubProcess() {
    }

    private void initAnalytics() {
        startFlurry();
    }

    private void startFlurry() {
        // Flurry is built with its own logging off, using the application context.
        new FlurryAgent.Builder().withLogEnabled(false).build(getAppContext(), "YOUR_FLURRY_API_KEY");
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @SuppressWarnings("WeakerAccess")
    public static AppPreferences getPreferences() {
        // Each call wraps a new AppPreferences around the same private preferences file, so
        // callers share stored values but not objects.
        return new AppPreferences(getAppContext());
    }
}
