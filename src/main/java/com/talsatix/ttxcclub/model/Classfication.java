package com.talsatix.ttxcclub.model;

/** A plate class option (小型车, 大型车...). */
public class Classfication {
    private String optionText;

    public String getOptionText() {
        return optionText;
    }

    public String getPickerViewText() {
        return optionText;
    }
}
