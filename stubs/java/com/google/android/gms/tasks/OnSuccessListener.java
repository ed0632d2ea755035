// Stand-in for the Play services tasks success listener, which is not on Maven Central.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
