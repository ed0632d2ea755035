// Stand-in for the Play services status codes, which are not on Maven Central.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;
}
