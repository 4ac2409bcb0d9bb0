package com.talsatix.ttxcclub.model;

import java.util.ArrayList;
import java.util.List;

/** Which topics the subject pages show: the options and the value chosen now. */
public class TopicPlateConfig {
    private List<ConfigOption> configOptions = new ArrayList<>();
    private int configValue;

    public List<ConfigOption> getConfigOptions() {
        return configOptions;
    }

    public int getConfigValue() {
        return configValue;
    }
}
