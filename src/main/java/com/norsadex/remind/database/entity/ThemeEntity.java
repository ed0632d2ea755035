package com.norsadex.remind.database.entity;

/**
 * Row of the theme table: the theme's id, its type and the whole Theme as Gson JSON.
 */
public class ThemeEntity {
    private String id;
    private int type;
    private String json;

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

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
