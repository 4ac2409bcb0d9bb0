/*
 * Maps a paged article list onto PersonAss items plus a takenId string, giving the Java field a
 * different name from its JSON key.
 */
package com.talsatix.ttxcclub.result;

import com.google.gson.annotations.SerializedName;
import com.talsatix.ttxcclub.model.PersonAss;
import java.util.List;

public class ResultGetPersonAss extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("news") // GET_NEWS_LIST lists the articles of the type as "news"
        private List<PersonAss> personAss;
        /**
         * takenId is returned unchanged for the caller to send when asking for the next page.
         */
        private String takenId;

        public List<PersonAss> getPersonAss() {
            return personAss;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
