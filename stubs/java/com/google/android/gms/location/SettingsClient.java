// Stand-in for the Play services location settings client, which is not on Maven Central: the
// settings are satisfied while LocationManager has an enabled provider (other than the passive
// one); otherwise the check fails with a ResolvableApiException (RESOLUTION_REQUIRED) that opens
// the system location settings.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                return new Task<>(new LocationSettingsResponse(), null);
            }
        }
        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return new Task<>(null, new ResolvableApiException(settings));
    }
}
