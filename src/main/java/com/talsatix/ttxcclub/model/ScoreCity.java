package com.talsatix.ttxcclub.model;

import java.util.List;

/**
 * A province that issues driving licences, with the cities under it (GET_AUTO_AUTODRIVINGLICENSE_CITY).
 */
public class ScoreCity {
    private String provinceName;
    private List<CityList> provinceOrCityList;

    public String getProvinceName() {
        return provinceName;
    }

    public List<CityList> getProvinceOrCityList() {
        return provinceOrCityList;
    }

    public static class CityList {
        private String provinceOrCityName;

        public String getProvinceOrCityName() {
            return provinceOrCityName;
        }
    }
}
