/*
 * Gets the device location for an activity and falls back to a location cached in preferences.
 * requestLocation asks SettingsChecker whether location settings are met. On success it starts
 * high-accuracy updates, and each result is cached and handed to the listener. On failure it
 * either asks the user to turn location on, with the answer coming back through onActivityResult,
 * or delivers the cached location. The cache is a "longitude, latitude" string plus a timestamp,
 * and getCachedLocation is static so it can be read without an instance.
 */
package com.norsadex.remind.weather.location;

import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.CrashReporter;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class LocationFetcher
{
    private Activity activity;
    private FusedLocationProviderClient locationClient;
    private SettingsChecker settingsChecker;
    private LocationCallback locationCallback;
    private LocationListener listener;
    private LocationRequest locationRequest;
    /**
     * When true, a failed settings check shows the prompt even if the last prompt was under five
     * days ago; it is read when the failure arrives.
     */
    private boolean forceRefresh;

    public interface LocationListener
    {
        void onLocationUnavailable();
        void onLocationFound(Location location);
    }

    public LocationFetcher(Activity activity)
    {
        this.activity = activity;
        locationClient = LocationServices.getFusedLocationProviderClient(activity);
        settingsChecker = new SettingsChecker();

        settingsChecker.setListener(new SettingsChecker.SettingsListener()
        {
            //settings satisfied -> request updates
            @Override
            public void onSettingsSatisfied()
            {
                // Task listeners added without an executor run on the main thread, so myLooper()
                // delivers updates there; they keep coming until stopUpdates.
                locationClient.requestLocationUpdates(locationRequest,
                        locationCallback, Looper.myLooper());
            }

            @Override
            public void onSettingsFailed(Exception e)
            {
                //prompt the user only when forced or when the last prompt is more than 5 days old
                boolean promptDue = isPromptDue();
                // Example: not forced and last prompt two days ago gives the cached location and
                // no dialog.
                if(!forceRefresh && !promptDue)
                {
                    deliverFallbackLocation();
                    return;
                }

                // The status code decides whether a system dialog could fix the settings; any
                // other code goes straight to the fallback.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    //try prompt for enabling location
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            // Request code 1 must match the case that onActivityResult handles.
                            resolvable.startResolutionForResult(activity, 1);
                        } catch (IntentSender.SendIntentException sendEx) {
                            //cannot resolve - provide fallback.
                            deliverFallbackLocation();
                            CrashReporter.logException(sendEx);
                        }
                        // The prompt time is stored even when the dialog could not be shown, so
                        // the next unforced prompt waits another five days.
                        markLocationChecked();
                        break;
                    default:
                        //can't do anything, provide fallback.
                        deliverFallbackLocation();
                        break;
                }
            }
        });

        // Updates about every 10 s, and never faster than every 5 s.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                // A result can hold several fixes; the last one is the most recent.
                Location location = result.getLastLocation();
                if(location == null)
                    deliverFallbackLocation();//fallback to cached
                else
                {
                    //save location for possible future use
                    cacheLocation(location);

                    //deliver new obtained location
                    if(listener != null)
                        listener.onLocationFound(location);
                }
            }
        };
    }

    /**
     * Gives the listener the cached location, or onLocationUnavailable when there is none or it is
     * older than five days; nothing happens while no listener is set.
     */
    private void deliverFallbackLocation()
    {
        Location cachedLocation = getCachedLocation();
        if(cachedLocation != null)
        {
            if(listener != null)
                listener.onLocationFound(cachedLocation);
        }
        else if(listener != null)
            listener.onLocationUnavailable();
    }

    public void requestLocation()
    {
        //check location settings are satisfied
        settingsChecker.checkSettings();
    }

    /**
     * The host activity must forward its results here. RESULT_OK runs the whole settings check
     * again; any other result, such as a declined dialog, delivers the fallback. Other request
     * codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode)
    {
        // Check for the integer request code originally supplied to startResolutionForResult().
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        requestLocation();
                        break;
                    default:
                        //can't access location, provide fallback value
                        deliverFallbackLocation();
                        break;
                }
                break;
        }
    }

    /**
     * Ends the updates started in onSettingsSatisfied; needed because they otherwise run
     * indefinitely.
     */
    public void stopUpdates()
    {
        locationClient.removeLocationUpdates(locationCallback);
    }

    //try fetch cached or null; also read by the background weather checks, which have no activity
    public static Location getCachedLocation()
    {
        Location location = null;

        AppPreferences preferences = AlarmClockApplication.getPreferences();

        //check if cache expired
        long lastUpdated = preferences.getLastLocationUpdateTime().get();
        long age = System.currentTimeMillis() - lastUpdated;
        // 1000*60*60*24 fits in an int, and the long factor 5L makes the product 432,000,000 ms
        // without overflow; a location saved six days ago gives null.
        if(age > 1000 * 60 * 60 * 24 * 5L)//more than 5 days
            return null;

        String currentLocation = preferences.getLastLocation().get();

        if(!TextUtils.isEmpty(currentLocation))
        {
            // The string cacheLocation writes is "longitude, latitude", so "2.5, 48.0" gives
            // longitude 2.5 and latitude 48.0; a string without the separator is cleared so it is
            // not read again.
            if(currentLocation.indexOf(", ") >= 0)
            {
                String[] lonLat = currentLocation.split(", ");
                // The provider name is empty because this location comes from preferences and not
                // from a provider.
                location = new Location("");
                location.setLongitude(Double.parseDouble(lonLat[0]));
                location.setLatitude(Double.parseDouble(lonLat[1]));
            }
            else
                preferences.getLastLocation().put("");
        }
        return location;
    }

    private void cacheLocation(Location location)
    {
        if(location != null)
        {
            // Double concatenation does not depend on locale, so parseDouble in getCachedLocation
            // can read the string back.
            String currentLocation = location.getLongitude() + ", " + location.getLatitude();
            AppPreferences preferences = AlarmClockApplication.getPreferences();
            preferences.getLastLocation().put(currentLocation);
            preferences.getLastLocationUpdateTime().put(System.currentTimeMillis());
        }
    }

    private boolean isPromptDue()
    {
        long lastUserCheck = AlarmClockApplication.getPreferences().getLastRequestLocationPermissionTime().get();
        long dif = System.currentTimeMillis() - lastUserCheck;
        return dif > 1000 * 60 * 60 * 24 * 5L;//more than 5 days
    }

    private void markLocationChecked()
    {
        //mark that the user was prompted for location settings
        AlarmClockApplication.getPreferences().getLastRequestLocationPermissionTime().put(System.currentTimeMillis());
    }

    /**
     * Set before requestLocation so a settings failure for that request honours it.
     */
    public void setForceRefresh(boolean forceRefresh)
    {
        this.forceRefresh = forceRefresh;
    }

    public void setListener(LocationListener listener)
    {
        this.listener = listener;
    }
}
