package com.norsadex.remind.language.bean;

/**
 * A language the app has strings for: its name as shown in the list and its code, e.g. "en".
 */
public class Language {
    private String name;
    private String shorthand;

    public Language(String name, String shorthand) {
        this.name = name;
        this.shorthand = shorthand;
    }

    public String getName() {
        return name;
    }

    public String getShorthand() {
        return shorthand;
    }
}
