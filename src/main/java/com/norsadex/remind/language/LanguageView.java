/*
 * Lets a presenter reach the host activity and close its screen.
 */
package com.norsadex.remind.language;

import android.app.Activity;

public interface LanguageView {
    Activity getActivity();

    void close();
}
