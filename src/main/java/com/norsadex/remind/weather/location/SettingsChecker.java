/*
 * Wraps the Play services settings client to ask whether location settings allow a location
 * request, and reports the outcome to a single SettingsListener. The settings request is built
 * once in the constructor and reused by every checkSettings call. Results arrive asynchronously
 * through SuccessListener and FailureListener, which call onSettingsSatisfied or onSettingsFailed;
 * with no listener set, the outcome is dropped.
 */
package com.norsadex.remind.weather.location;

import com.norsadex.remind.AlarmClockApplication;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class SettingsChecker
{
    private SettingsClient settingsClient;
    private LocationSettingsRequest settingsRequest;
    private SettingsListener listener;

    public interface SettingsListener
    {
        void onSettingsSatisfied();

        void onSettingsFailed(Exception e);
    }

    public SettingsChecker()
    {
        settingsClient = LocationServices.getSettingsClient(AlarmClockApplication.getAppContext());

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The check uses a default LocationRequest, not the high-accuracy request LocationFetcher
        // passes when it starts updates.
        builder.addLocationRequest(new LocationRequest());
        settingsRequest = builder.build();
    }

    /**
     * Each call starts a fresh check; whichever listener is set when the result arrives gets it.
     */
    public void checkSettings()
    {
        settingsClient.checkLocationSettings(settingsRequest)
            .addOnSuccessListener(new SuccessListener())
            .addOnFailureListener(new FailureListener());
    }

    public void setListener(SettingsListener listener)
    {
        this.listener = listener;
    }

    private class SuccessListener implements OnSuccessListener<LocationSettingsResponse>
    {
        @Override
        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
            // All location settings are satisfied. The client can initialize location
            // requests here.
            handleSettingsResponse(locationSettingsResponse);
        }
        public void handleSettingsResponse(LocationSettingsResponse locationSettingsResponse)
        {
            if(listener != null)
                listener.onSettingsSatisfied();
        }
    }

    private class FailureListener implements OnFailureListener
    {
        /**
         * The exception goes through unchanged, because LocationFetcher reads its status code and
         * may use it to show the resolution dialog.
         */
        @Override
        public void onFailure(Exception e) {
            // Location settings are not satisfied.
            if(listener != null)
                listener.onSettingsFailed(e);
        }
    }
}
