package com.talsatix.ttxcclub.model;

/** EventBus: a home button was pressed; btnType says which (1: sign up). */
public class HomeBtnEvent {
    private final int btnType;

    public HomeBtnEvent(int btnType) {
        this.btnType = btnType;
    }

    public int getBtnType() {
        return btnType;
    }
}
