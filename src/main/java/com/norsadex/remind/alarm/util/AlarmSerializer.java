/*
 * Converts an alarm to the JSON text put in alarm intents and back. Alarm.toJson writes it, and
 * Gson rebuilds a new Alarm object from it.
 */
package com.norsadex.remind.alarm.util;

import com.google.gson.Gson;
import com.norsadex.remind.alarm.bean.Alarm;

/**
 * The alarm travels as JSON text in the AlarmManager PendingIntent, so the system never has to
 * unparcel an app class.
 */
public class AlarmSerializer {
    public static String serialize(Alarm alarm) {
        return alarm.toJson();
    }

    public static Alarm deserialize(String json) {
        return new Gson().fromJson(json, Alarm.class);
    }
}
