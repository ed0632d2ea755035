// Stand-in for the Play services API failure, which is not on Maven Central: an exception with a
// CommonStatusCodes status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * Play services builds this from a Status, not a code.
     */
    public ApiException(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
