/*
 * Returns a new array on each call, so callers may change it; fine location comes first, then
 * external storage reading.
 */
package com.norsadex.remind.permission;

import android.Manifest;

public class PermissionUtils {

    /**
     * The runtime permissions BaseActivity asks for: location for the weather panel and storage
     * for the songs on the device.
     */
    public static String[] getPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }
}
