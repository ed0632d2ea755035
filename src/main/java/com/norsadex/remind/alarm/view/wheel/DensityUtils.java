/*
 * Converts dp to pixels with the display density. For example, 10 dp at density 2.75 gives 27.5 +
 * 0.5, truncated to 28.
 */
package com.norsadex.remind.alarm.view.wheel;

import android.content.Context;

public class DensityUtils {

    /**
     * Rounds to the nearest pixel, as ScreenUtils.dpToPx does.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
