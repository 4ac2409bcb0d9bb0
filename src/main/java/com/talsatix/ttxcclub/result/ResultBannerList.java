/*
 * Reply listing Banner entries under data.banners. The list starts empty, so it is non-null once
 * data exists, but data itself can still be null.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Banner;

import java.util.ArrayList;
import java.util.List;

/** Reply of BANNER_LIST: data.banners. */
public class ResultBannerList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Banner> banners = new ArrayList<>();

        public List<Banner> getBanners() {
            return banners;
        }
    }
}
