/*
 * Holds the parsed review-fetch reply: the inherited Result part plus a Data part whose comment
 * list nests each reviewer's name and avatar, a float score, the text, the creation time as text
 * and a list of image addresses. Every level keeps its fields public and also has plain getters
 * and setters, so callers may use either and get the same value.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of POST_GOODS_COMMENT_FETCH: a page of a goods' reviews (fields also read directly). */
public class ResultTenancyEvaluationList extends Result {
    /**
     * Null until set, as none of the fields here has an initial value, so callers reading data,
     * comments, user or imgs need a null check first.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        public String takenId;
        /**
         * Kept in the order it was set; nothing here sorts or filters the entries.
         */
        public List<Comments> comments;

        public String getTakenId() {
            return takenId;
        }

        public void setTakenId(String takenId) {
            this.takenId = takenId;
        }

        public List<Comments> getComments() {
            return comments;
        }

        public void setComments(List<Comments> comments) {
            this.comments = comments;
        }

        public static class Comments {
            public User user;
            /**
             * A float, so a fractional score such as 4.5 is held as it is rather than cut to a
             * whole number.
             */
            public float score;
            public String content;
            /**
             * Kept as the text received; nothing in this class parses it into a date.
             */
            public String created;
            /**
             * Each entry wraps a single url string, and the list itself stays null when it is
             * never set.
             */
            public List<Imgs> imgs;

            public User getUser() {
                return user;
            }

            public void setUser(User user) {
                this.user = user;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public List<Imgs> getImgs() {
                return imgs;
            }

            public void setImgs(List<Imgs> imgs) {
                this.imgs = imgs;
            }

            public static class User {
                public String name;
                public String avatar;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }

            public static class Imgs {
                public String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
