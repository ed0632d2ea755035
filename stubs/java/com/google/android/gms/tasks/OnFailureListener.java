// Stand-in for the Play services tasks failure listener, which is not on Maven Central.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
