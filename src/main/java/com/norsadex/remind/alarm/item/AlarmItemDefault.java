/*
 * An empty BaseSubscriber subtype that declares no fields or methods.
 */
package com.norsadex.remind.alarm.item;

import com.norsadex.remind.base.eventbus.BaseSubscriber;

public class AlarmItemDefault extends BaseSubscriber {
}
