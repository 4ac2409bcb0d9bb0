package com.talsatix.ttxcclub.model;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/** A car brand of the brand list, indexed A-Z by the pinyin of its name. */
public class CarBrandModel extends BaseIndexPinyinBean {
    private String name;

    public String getName() {
        return name;
    }

    public CarBrandModel setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getTarget() {
        return name;
    }
}
