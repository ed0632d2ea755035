/*
 * Music entry whose state is set to 4 on construction.
 */
package com.norsadex.remind.music.bean;

public class LocalMusic extends Music {

    public LocalMusic() {
        setMusicState(4);
    }

}
