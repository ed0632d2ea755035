// Stand-in for the Play services location callback, which is not on Maven Central.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
