// Stand-in for the Play services ad request (com.google.android.gms.ads), which is not on Maven
// Central: an empty request; the stand-in ads load nothing over the network.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
