/*
 * Base for bus subscribers; unregisterEventBus removes this object from the default EventBus.
 */
package com.norsadex.remind.base.eventbus;

public abstract class BaseSubscriber {


    public void unregisterEventBus() {
        EventBusUtils.unregister(this);
    }
}
