package com.talsatix.ttxcclub.model;

/** One emoji of the app's emoji panel (assets/emoji.json): the text it puts in and its name. */
public class Emoji {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
