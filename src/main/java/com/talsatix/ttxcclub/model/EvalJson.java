/*
 * One submitted rating: an evaluation type's id and a star count, read-only and Serializable.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 提交的单项评价
 */
public class EvalJson implements Serializable {
    private String fchrEvalTypeID;
    private int fintStar;

    public String getFchrEvalTypeID() {
        return fchrEvalTypeID;
    }

    public int getFintStar() {
        return fintStar;
    }
}
