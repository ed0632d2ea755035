// Stand-in for the Flurry analytics agent, which is not on Maven Central: the session builder
// accepts its options and starts nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static class Builder {

        // The log switch of the agent's builder.
        public Builder a(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
