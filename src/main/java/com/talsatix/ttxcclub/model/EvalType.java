/*
 * Describes one evaluation type: its id and name, the star level already given, and a list of
 * Options pairing a display label with a star value; both classes are Serializable.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评价类型
 */
public class EvalType implements Serializable {
    private String fchrEvalTypeID;
    private String fchrEvalTypeName;
    private int evaluatedStar; // 已评的星级
    /**
     * No initializer, so null rather than empty when not filled; iterate only after a null check.
     */
    private List<Options> options;

    public String getFchrEvalTypeID() {
        return fchrEvalTypeID;
    }

    public String getFchrEvalTypeName() {
        return fchrEvalTypeName;
    }

    public int getEvaluatedStar() {
        return evaluatedStar;
    }

    public List<Options> getOptions() {
        return options;
    }

    public static class Options implements Serializable {
        private String fchrShowName;
        private int fintStar;

        public String getFchrShowName() {
            return fchrShowName;
        }

        public int getFintStar() {
            return fintStar;
        }
    }
}
