/*
 * Tries the store app's market link, then the same intent with the store's web address; if neither
 * opens, the failure is only logged.
 */
package com.norsadex.remind.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norsadex.remind.common.LogUtils;

/**
 * Opens the store page of an app, from any context (also the application context).
 */
public class RatingUtils {

    public static void rateApp(Context context, String packageName) {
        // Only delegates, so rating and opening the store page behave the same.
        openAppStore(context, packageName);
    }

    public static void openAppStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a non-Activity context start the activity without it throwing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: the web page of the store instead
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                // Only ActivityNotFoundException is caught; any other failure reaches the caller.
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                LogUtils.logMessage("No app opens the store page of " + packageName);
            }
        }
    }
}
