package com.talsatix.ttxcclub.model;

/** An electronic journal issue: its title and the PDF it opens. */
public class Journals {
    private String title;
    private String downloadLink;

    public String getTitle() {
        return title;
    }

    public String getDownloadLink() {
        return downloadLink;
    }
}
