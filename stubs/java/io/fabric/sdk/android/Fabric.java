// Stand-in for Fabric (io.fabric.sdk.android), which is not on Maven Central: starting the kits
// only writes their names to the Android log; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        StringBuilder names = new StringBuilder();
        for (Object kit : kits) {
            names.append(' ').append(kit.getClass().getSimpleName());
        }
        Log.i("Fabric", "started for " + context.getPackageName() + " with" + names);
    }
}
