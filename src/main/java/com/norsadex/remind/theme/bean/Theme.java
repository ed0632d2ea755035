/*
 * Holds one theme's settings: id, type, content and date colors, an extra text field, two list
 * background values and a selected flag. It passes between screens as a Parcelable, is stored as a
 * ThemeEntity that carries its Gson JSON, and is compared by id alone.
 */
package com.norsadex.remind.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norsadex.remind.database.entity.ThemeEntity;
import com.google.gson.Gson;

public class Theme implements Parcelable {

    private String id;
    private int type;
    private int contentColor;
    private int dateColor;
    private String more;
    private int showListBackground;
    private String selectListBackground;
    private boolean selected;

    public Theme() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one side without
     * the other scrambles every field after the change.
     */
    protected Theme(Parcel in) {
        id = in.readString();
        type = in.readInt();
        contentColor = in.readInt();
        dateColor = in.readInt();
        more = in.readString();
        showListBackground = in.readInt();
        selectListBackground = in.readString();
        // The boolean travels as a byte: 1 for true and 0 for false.
        selected = in.readByte() != 0;
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel in) {
            return new Theme(in);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public int getDateColor() {
        return dateColor;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public int getShowListBackground() {
        return showListBackground;
    }

    public void setShowListBackground(int showListBackground) {
        this.showListBackground = showListBackground;
    }

    public String getSelectListBackground() {
        return selectListBackground;
    }

    public void setSelectListBackground(String selectListBackground) {
        this.selectListBackground = selectListBackground;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A theme counts as usable only when it has an id and a select list background, which is the
     * value ThemeAdapter hands to Glide.
     */
    public boolean available() {
        return this.getId() != null &&
                this.getSelectListBackground() != null;
    }

    /**
     * Only id and type become separate entity fields. Every instance field, selected included,
     * goes into the JSON string.
     */
    public ThemeEntity toEntity() {
        ThemeEntity entity = new ThemeEntity();
        entity.setId(this.id);
        entity.setType(this.type);
        entity.setJson(this.toJson());
        return entity;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        // The exact class check means an instance of a subclass is never equal to a Theme.
        if ((other == null) || (this.getClass() != other.getClass())) {
            result = false;
        } else {
            if (this == other) {
                result = true;
            } else {
                // Ids compare without regard to case, so "abc" and "ABC" match. A null or empty id
                // on either side makes two distinct instances unequal, even when both ids are
                // empty.
                result = (this.getId() != null) &&
                        ((Theme) other).getId() != null &&
                        !this.getId().isEmpty() &&
                        !((Theme) other).getId().isEmpty() &&
                        this.getId().equalsIgnoreCase(((Theme) other).getId());
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeInt(contentColor);
        dest.writeInt(dateColor);
        dest.writeString(more);
        dest.writeInt(showListBackground);
        dest.writeString(selectListBackground);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
