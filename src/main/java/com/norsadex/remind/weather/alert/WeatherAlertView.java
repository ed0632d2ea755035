/*
 * Declares what an alert presenter can do to its screen: close it and, for each alert setting, set
 * its value or checked state and switch its labels between active and inactive styling.
 */
package com.norsadex.remind.weather.alert;

public interface WeatherAlertView {
    /**
     * The presenter decides when the screen ends; the screen does not close itself.
     */
    void closeActivity();
    /**
     * The three threshold settings (below, above and change) each take a value string that is
     * already formatted for display.
     */
    void setBelowValue(String value);
    void setBelowChecked(boolean checked);
    void activateBelow();
    void deactivateBelow();
    void setAboveValue(String value);
    void setAboveChecked(boolean checked);
    void activateAbove();
    void deactivateAbove();
    void setChangeValue(String value);
    void setChangeChecked(boolean checked);
    void activateChange();
    void deactivateChange();
    /**
     * The seven condition settings have no value, only a checked state and active or inactive
     * styling.
     */
    void setClearChecked(boolean checked);
    void activateClear();
    void deactivateClear();
    void setCloudsChecked(boolean checked);
    void activateClouds();
    void deactivateClouds();
    void setDrizzleChecked(boolean checked);
    void activateDrizzle();
    void deactivateDrizzle();
    void setAtmosphereChecked(boolean checked);
    void activateAtmosphere();
    void deactivateAtmosphere();
    void setRainChecked(boolean checked);
    void activateRain();
    void deactivateRain();
    void setSnowChecked(boolean checked);
    void activateSnow();
    void deactivateSnow();
    void setThunderstormChecked(boolean checked);
    void activateThunderstorm();
    void deactivateThunderstorm();
}
