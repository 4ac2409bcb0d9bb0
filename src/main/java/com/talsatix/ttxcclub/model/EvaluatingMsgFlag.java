package com.talsatix.ttxcclub.model;

/** EventBus: the number of evaluations the user has not finished. */
public class EvaluatingMsgFlag {
    private int conut;

    public int getConut() {
        return conut;
    }

    public void setConut(int conut) {
        this.conut = conut;
    }
}
