package com.norsadex.remind.core.scheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.core.service.MyJobService;

/**
 * Helper class to schedule periodic background jobs using JobScheduler.
 * Wraps job creation and scheduling logic for the MyJobService.
 */
public class PeriodicJobHelper {

    /**
     * Schedule a periodic job to run every 10 minutes.
     * Uses JobScheduler on Android 5.0+.
     */
    public static void schedulePeriodicJob() {
        // Below Lollipop nothing is scheduled at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                JobScheduler js = (JobScheduler) AlarmClockApplication.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Id 65537 names the job, so scheduling again replaces it rather than adding a
                // second one. The period is 10 * 60 * 1000 = 600,000 ms; a persisted job survives
                // reboot.
                js.schedule(
                        new JobInfo.Builder(
                                65537,
                                new ComponentName(
                                        AlarmClockApplication.getAppContext().getPackageName(),
                                        MyJobService.class.getName()
                                )
                        )
                                .setPeriodic(10 * 60 * 1000L)
                                .setPersisted(true)
                                .build());
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }
}
