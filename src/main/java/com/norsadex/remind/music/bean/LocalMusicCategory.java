/*
 * MusicCategory named by the local_category string resource, resolved through the application
 * context when constructed.
 */
package com.norsadex.remind.music.bean;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;

public class LocalMusicCategory extends MusicCategory {

    public LocalMusicCategory() {
        setName(AlarmClockApplication.getAppContext().getString(R.string.local_category));
    }

}
