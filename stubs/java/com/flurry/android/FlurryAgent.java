// Stand-in for the Flurry analytics agent, an outside analytics service: the session builder
// accepts its options and starts nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static class Builder {

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
