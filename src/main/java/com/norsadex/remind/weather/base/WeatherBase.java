/*
 * Empty subclass of BaseSubscriber that adds no members.
 */
package com.norsadex.remind.weather.base;

import com.norsadex.remind.base.eventbus.BaseSubscriber;

public class WeatherBase extends BaseSubscriber
{
}
