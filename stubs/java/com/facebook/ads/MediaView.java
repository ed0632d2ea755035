// Stand-in for the Audience Network media view (used in layouts), which is not on Maven Central:
// an empty view; the blank ad has no media to show.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub does nothing here, while Audience Network shows the ad's image or video.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
