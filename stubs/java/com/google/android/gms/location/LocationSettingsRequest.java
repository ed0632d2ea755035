// Stand-in for the Play services location settings request, which is not on Maven Central: the
// LocationManager-based check asks only for an enabled provider, whatever the requests.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
