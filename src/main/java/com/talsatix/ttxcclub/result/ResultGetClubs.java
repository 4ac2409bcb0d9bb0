package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Club;
import java.util.ArrayList;
import java.util.List;

/** Reply of CLUB_RANK_LIST, SEARCH_CLUBS and GET_USER_CLUBS: a page of clubs and the id to go on from. */
public class ResultGetClubs extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Club> clubs = new ArrayList<>();
        private String takenId;

        public List<Club> getClubs() {
            return clubs;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
