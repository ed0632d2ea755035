/*
 * Static wrappers over the default EventBus instance, so registering, unregistering and posting
 * all go through one process-wide bus.
 */
package com.norsadex.remind.base.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object o) {
        EventBus.getDefault().register(o);
    }

    public static void unregister(Object o) {
        EventBus.getDefault().unregister(o);
    }

    public static void post(Object o) {
        EventBus.getDefault().post(o);
    }
}
