/*
 * Groups three lists of model entries: PrefixItem, Classfication and LimitCityItem. Each list
 * starts empty, and its getter returns that same ArrayList, so a caller adding to it changes the
 * contents held here.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Classfication;
import com.talsatix.ttxcclub.model.LimitCityItem;
import com.talsatix.ttxcclub.model.PrefixItem;

import java.util.ArrayList;

/** Reply of GET_AUTO_AUTOPLATENUM_PRENUM / _VIOLATION_PRENUM: plate prefixes, plate classes, restricted cities. */
public class ResultPrefixLimite extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The fields are typed ArrayList rather than List, so any value placed in them has to be
         * an ArrayList.
         */
        private ArrayList<PrefixItem> plateNumPrefixItems = new ArrayList<>();
        private ArrayList<Classfication> plateNumClassficationOptions = new ArrayList<>();
        private ArrayList<LimitCityItem> limitCityItems = new ArrayList<>();

        public ArrayList<PrefixItem> getPlateNumPrefixItems() {
            return plateNumPrefixItems;
        }

        public ArrayList<Classfication> getPlateNumClassficationOptions() {
            return plateNumClassficationOptions;
        }

        public ArrayList<LimitCityItem> getLimitCityItems() {
            return limitCityItems;
        }
    }
}
