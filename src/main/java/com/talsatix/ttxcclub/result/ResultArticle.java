/*
 * Holds a one-article reply: status and messages come from Result, and the article itself sits in
 * the nested Data, reached through getData. Each Data field keeps whatever the reply gave, with
 * Java defaults where it gave nothing: 0 for the ints, null for the strings and sharedData. The
 * one exception is label, which starts as an empty list.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.SharedData;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_ARTICLE and the like: one article (text, images, video, live flag, share data). */
public class ResultArticle extends Result {
    /**
     * Has no default, so getData returns null whenever nothing filled it; check before reading the
     * article.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * articleId and articleType are ints and read 0 when absent, so 0 cannot tell a missing id
         * from a real one.
         */
        private int articleId;
        private int articleType;
        private String title;
        private String content;
        private String titleImg;
        private String videoUrl;
        /** 1 live not started, 2 watchable (video or live now), 3 live over. */
        private int flag;
        private String flagImg;
        /**
         * Kept as ready-made text rather than a count, so no number is available here for
         * arithmetic.
         */
        private String praisedCountTxt;
        /**
         * Starts as an empty list, so an article without labels yields an empty list rather than
         * null, unless something writes null into the field.
         */
        private List<String> label = new ArrayList<>();
        private SharedData sharedData;

        public int getArticleId() {
            return articleId;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getFlag() {
            return flag;
        }

        public String getFlagImg() {
            return flagImg;
        }

        public String getPraisedCountTxt() {
            return praisedCountTxt;
        }

        public List<String> getLabel() {
            return label;
        }

        public SharedData getSharedData() {
            return sharedData;
        }
    }
}
