package com.talsatix.ttxcclub.model;

/** One entry of a pop-up menu: its icon and text. */
public class MenuPopwindowBean {
    private int icon;
    private String text;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
