// Stand-in for the Audience Network "ad choices" badge, which is not on Maven Central: an empty
// view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    /**
     * The ad and the flag are ignored, while Audience Network draws the ad's choices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
