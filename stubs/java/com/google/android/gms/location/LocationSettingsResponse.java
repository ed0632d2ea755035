// Stand-in for the Play services location settings answer, which is not on Maven Central: the
// settings check's result when a provider is enabled.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
