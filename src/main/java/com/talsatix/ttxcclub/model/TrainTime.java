package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/** A time of day to practise, offered at sign-up. */
public class TrainTime implements Serializable {
    private String trainingTimeId;
    private String trainingTime;

    public String getTrainingTimeId() {
        return trainingTimeId;
    }

    public String getTrainingTime() {
        return trainingTime;
    }

    /** The text a picker wheel shows. */
    public String getPickerViewText() {
        return trainingTime;
    }

    @Override
    public String toString() {
        return trainingTime;
    }
}
