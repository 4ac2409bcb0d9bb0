/*
 * Holds one evaluation of a practice appointment: reviewer, score, text, creation time and images
 * reduced to their URLs. The nested classes are Serializable too, and IBroImages.browsePhotos
 * takes the Imgs list to show the pictures.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;
import java.util.List;

/**
 * 陪练评价
 */
public class AppointmentEvaluateModel implements Serializable {
    private User user;
    private int score;
    private String content;
    private String created;
    /**
     * No initializer, so this is null rather than empty when no images came with the evaluation.
     */
    private List<Imgs> imgs;

    public User getUser() {
        return user;
    }

    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public List<Imgs> getImgs() {
        return imgs;
    }

    public static class User implements Serializable {
        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }

    public static class Imgs implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
