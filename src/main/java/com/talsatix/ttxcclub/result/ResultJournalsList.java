/*
 * Wraps one year's journals as a list of the shared Journals model; the list has no initializer,
 * so it is null until written.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Journals;

import java.util.List;

/** GET_ELECTRONIC_LIST: the journals of one year. */
public class ResultJournalsList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Journals> journals;

        public List<Journals> getJournals() {
            return journals;
        }
    }
}
