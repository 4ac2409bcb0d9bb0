package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Friend;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_FRIEND_LIST and GET_FRIEND_REQ_LIST: a page of friends (or requests) and the id to go on from. */
public class ResultGetFriends extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Friend> friends = new ArrayList<>();
        private String takendId;

        public List<Friend> getFriends() {
            return friends;
        }

        public String getTakendId() {
            return takendId;
        }
    }
}
