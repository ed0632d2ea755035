/*
 * Pure static arithmetic with Math.round, so halves round up: 291.15 K gives 18 °C, and 18 * 9 / 5
 * + 32 = 64.4 gives 64 °F.
 */
package com.norsadex.remind.weather.util;

/**
 * Rounds to whole degrees. The float methods take a forecast value in kelvin; the int methods
 * convert a stored threshold between Fahrenheit and Celsius.
 */
public class TemperatureConverter {

    public static int toCelsius(float kelvin) {
        return Math.round(kelvin - 273.15f);
    }

    public static int toFahrenheit(float kelvin) {
        return Math.round((kelvin - 273.15f) * 9 / 5 + 32);
    }

    public static int toCelsius(int fahrenheit) {
        // Integer (fahrenheit - 32) * 5, then float division: 64 °F gives 160 / 9 = 17.78, rounded
        // to 18.
        return Math.round((fahrenheit - 32) * 5 / 9f);
    }

    public static int toFahrenheit(int celsius) {
        // celsius * 9 is integer and / 5f is float: 18 gives 162 / 5 = 32.4 + 32 = 64.4, rounded
        // to 64.
        return Math.round(celsius * 9 / 5f + 32);
    }
}
