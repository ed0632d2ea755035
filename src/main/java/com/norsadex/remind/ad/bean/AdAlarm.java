/*
 * Holds the two ad ids of the ad row that the alarm list shows among the alarms. The list
 * presenter puts one such row first in the rows it shows, and the ids are read back through the
 * two getters.
 */
package com.norsadex.remind.ad.bean;

import com.norsadex.remind.alarm.bean.Alarm;

/**
 * An Alarm row of the alarm list that carries ad ids instead of an alarm. The constructor takes
 * the Facebook id first, then the AdMob id.
 */
public class AdAlarm extends Alarm {

    private String facebookAdId;
    private String adMobAdId;

    public AdAlarm(String facebookAdId, String adMobAdId) {
        this.facebookAdId = facebookAdId;
        this.adMobAdId = adMobAdId;
    }

    public String getFacebookAdId() {
        return facebookAdId;
    }

    public String getAdMobAdId() {
        return adMobAdId;
    }
}
