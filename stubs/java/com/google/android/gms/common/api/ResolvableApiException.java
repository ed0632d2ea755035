// Stand-in for the Play services failure the user can resolve, which is not on Maven Central: it
// holds the screen that resolves it (here the system location settings) and starts it for a result.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    private final Intent resolution;

    public ResolvableApiException(Intent resolution) {
        super(CommonStatusCodes.RESOLUTION_REQUIRED);
        this.resolution = resolution;
    }

    /**
     * Play services sends a PendingIntent through startIntentSenderForResult, while this stub
     * passes a plain Intent to startActivityForResult.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        try {
            activity.startActivityForResult(resolution, requestCode);
        } catch (ActivityNotFoundException e) {
            throw new IntentSender.SendIntentException(e);
        }
    }
}
