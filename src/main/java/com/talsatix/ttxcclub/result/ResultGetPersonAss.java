package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.PersonAss;
import java.util.List;

public class ResultGetPersonAss extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<PersonAss> personAss;
        private String takenId;

        public List<PersonAss> getPersonAss() {
            return personAss;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
