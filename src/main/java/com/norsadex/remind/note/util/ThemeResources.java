/*
 * Index 2 and 3 have their own background; 1 and every other value, including 0 and negatives, get
 * the first, so no index goes without a drawable.
 */
package com.norsadex.remind.note.util;

import com.norsadex.remind.R;

/**
 * Maps a theme's ShowListBackground index (assets/theme/config.xml) to its background drawable.
 */
public class ThemeResources {

    public static int getBackgroundRes(int index) {
        switch (index) {
            case 2:
                return R.drawable.note_theme_background_two;
            case 3:
                return R.drawable.note_theme_background_three;
            default:
                return R.drawable.note_theme_background_one;
        }
    }
}
