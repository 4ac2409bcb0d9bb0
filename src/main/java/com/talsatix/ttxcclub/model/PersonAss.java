/*
 * A read-only, Serializable person entry with a title image, name and department; there are only
 * getters, so its values can't be changed through its methods.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 人员
 */
public class PersonAss implements Serializable {
    private String titleImg;
    private String name;
    private String department;

    public String getTitleImg() {
        return titleImg;
    }

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }
}
