package com.norsadex.remind.horoscope.bean;

import com.google.gson.Gson;

/**
 * One sign of the picker, stored as JSON when chosen, and also the horoscope API's reply (sunsign,
 * date, horoscope).
 */
public class Horoscope {
    private int icon;
    private String sunsign;
    private String range;
    private boolean selected;
    private String date;
    private String horoscope;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getSunsign() {
        return sunsign;
    }

    public void setSunsign(String sunsign) {
        this.sunsign = sunsign;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Signs are told apart by their date range: the name is translated and the icon id changes
     * between builds, and the selected flag is not part of which sign it is.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Horoscope)) {
            return false;
        }
        return range != null && range.equals(((Horoscope) o).range);
    }

    @Override
    public int hashCode() {
        return range == null ? 0 : range.hashCode();
    }
}
