/*
 * A music list entry that carries a Facebook placement id and an AdMob unit id for an ad slot.
 */
package com.norsadex.remind.ad.bean;

import com.norsadex.remind.music.bean.Music;

public class AdMusic extends Music {

    private String admobId;
    private String facebookId;

    /**
     * The Facebook id comes first in the argument order.
     */
    public AdMusic(String facebookId, String admobId) {
        this.facebookId = facebookId;
        this.admobId = admobId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getAdmobId() {
        return admobId;
    }

}
