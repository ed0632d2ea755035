/*
 * Singleton that loads a list of interstitial ads one after another and shows one when the user
 * comes back to the app. init registers lifecycle callbacks: a stop that leaves the process in the
 * background opens the show gate, and each later start waits 2000 ms, records the activity,
 * preloads and calls requestShow. The loaded ad is not shown directly: requestShow launches
 * PreparingAdActivity, which calls showAd after its own delay. init must run before addAd, because
 * each ad is built from the stored application context.
 */
package com.norsadex.remind.ad.admob;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.norsadex.remind.common.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AdmobController {
    /**
     * Every registered interstitial in the order added, which is also the order in which a load
     * round tries them.
     */
    private List<InterstitialAd> ads = new ArrayList<>();
    /**
     * Ads not yet tried in the current load round; loadNext takes from the front, and a successful
     * load clears it to end the round.
     */
    private List<InterstitialAd> pendingAds = new ArrayList<>();

    /**
     * Gate for requestShow: cleared by init and when an ad opens, closes or leaves the app, and
     * set on stop only when the app is no longer in the foreground.
     */
    private boolean enableShow = false;
    /**
     * Set by requestShow before PreparingAdActivity starts and cleared only in onAdClosed, so one
     * ad cycle cannot launch a second screen.
     */
    private boolean showing = false;

    private Context context;
    /**
     * Activity used to launch PreparingAdActivity; nulled on every stop, so nothing is launched
     * from a stopped activity.
     */
    private Activity currentActivity;

    private static AdmobController instance;

    private AdmobController() {

    }

    public static synchronized AdmobController getInstance() {
        if (instance == null) {
            instance = new AdmobController();
        }
        return instance;
    }

    public void enable() {
        this.enableShow = true;
    }

    public void disable() {
        this.enableShow = false;
    }

    /**
     * Resets the gate and keeps the application context, so the ads and the process check do not
     * hold an activity.
     */
    public AdmobController init(Application application) {
        enableShow = false;

        context = application.getApplicationContext();

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.logMessage("AdmobController: onActivityCreated");
            }

            @Override
            public void onActivityStarted(final Activity activity) {
                LogUtils.logMessage("AdmobController: onActivityStarted");

                // The no-argument Handler posts to the looper of the thread running
                // onActivityStarted; the 2000 ms delay runs before the preload, and the finishing
                // check covers an activity closed in that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing()) {
                            LogUtils.logMessage("AdmobController: onActivityStarted, preload and requestShow");
                            currentActivity = activity;
                            preLoad(false);
                            requestShow();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                currentActivity = null;
                // A stop while another activity of this app keeps the process foreground leaves
                // showing off; only a stop that sends the app to the background arms the next
                // start.
                enableShow = !isAppInForeground();
                LogUtils.logMessage("AdmobController: onActivityStopped, enableShow=" + enableShow);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        return this;
    }

    public AdmobController addAd(String adUnitId) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LogUtils.logMessage("Admob: onAdClosed");
                // After a close, both flags reset and a forced preload starts a new round even if
                // another ad is still loaded.
                showing = false;
                enableShow = false;
                preLoad(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtils.logMessage("Admob: onAdFailedToLoad = " + errorCode);
                // A failed load moves on to the next pending ad, so the ads form a fallback chain
                // in list order.
                loadNext();
            }

            @Override
            public void onAdLeftApplication() {
                LogUtils.logMessage("Admob: onAdLeftApplication");
                enableShow = false;
            }

            @Override
            public void onAdOpened() {
                LogUtils.logMessage("Admob: onAdOpened");
                showing = true;
                enableShow = false;
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logMessage("Admob: onAdLoaded");
                // Ending the round here stops loadNext from loading further ads; requestShow shows
                // at once if the gate is already open, e.g. when the load finishes after the start
                // delay.
                pendingAds.clear();
                requestShow();
            }
        });
        ads.add(ad);

        return this;
    }

    /**
     * Returns false when any ad is loading, or, unless forced, when one is already loaded;
     * otherwise refills pendingAds with all ads and loads the first. At least one addAd call is
     * needed, since remove(0) on an empty list throws.
     */
    private boolean preLoad(boolean force) {
        if (isLoading()) {
            LogUtils.logMessage("Admob: isLoading, preLoad=false");
            return false;
        } else if (!force) {
            for (InterstitialAd ad : ads) {
                if (ad.isLoaded()) {
                    LogUtils.logMessage("Admob: isLoaded, preLoad=false");
                    return false;
                }
            }
        }

        pendingAds.clear();
        pendingAds.addAll(ads);
        AdRequest.Builder builder = new AdRequest.Builder();
        InterstitialAd ad = pendingAds.remove(0);
        ad.loadAd(builder.build());

        LogUtils.logMessage("Admob: preLoad=true");
        return true;
    }

    private boolean isLoading() {
        boolean isLoading = false;
        for (InterstitialAd ad : ads) {
            // Combines all ads with OR, checking each one instead of stopping at the first match.
            isLoading = ad.isLoading() || isLoading;
        }
        LogUtils.logMessage("Admob: isLoading = " + isLoading);
        return isLoading;
    }

    private boolean isAnyLoaded() {
        boolean anyLoaded = false;
        for (InterstitialAd ad : ads) {
            anyLoaded = ad.isLoaded() || anyLoaded;
        }
        LogUtils.logMessage("Admob: isLoaded = " + anyLoaded);
        return anyLoaded;
    }

    /**
     * Launches the preparing screen only when the gate is open, no ad is showing, some ad is
     * loaded and the current activity is alive; otherwise the call does nothing.
     */
    private void requestShow() {
        LogUtils.logMessage("Admob: requestShow, enableShow = " + enableShow);
        if (enableShow) {
            boolean isLoaded = isAnyLoaded();
            LogUtils.logMessage("Admob: requestShow, isShowingAd = " + showing + ", isLoaded = " + isLoaded);
            if (!showing && isLoaded) {
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    showing = true;
                    PreparingAdActivity.start(currentActivity);
                }
            }
        }
    }

    public void showAd() {
        showLoadedAds();
    }

    /**
     * Calls show on every loaded ad, not only the first, and reports whether any was shown.
     */
    private boolean showLoadedAds() {
        boolean anyShown = false;
        for (InterstitialAd ad : ads) {
            if (ad.isLoaded()) {
                ad.show();
                anyShown = true;
            }
        }
        LogUtils.logMessage("Admob: showAmob, " + anyShown);
        return anyShown;
    }

    private void loadNext() {
        LogUtils.logMessage("Admob: loadNext");
        // An empty list means every ad in this round failed; nothing more loads until the next
        // preLoad.
        if (!pendingAds.isEmpty()) {
            try {
                InterstitialAd ad = pendingAds.remove(0);
                AdRequest.Builder builder = new AdRequest.Builder();
                ad.loadAd(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only if a running process with this app's process name has foreground importance; a
     * null or empty process list counts as background.
     */
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && !processes.isEmpty()) {
            String processName = context.getApplicationInfo().processName;
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
