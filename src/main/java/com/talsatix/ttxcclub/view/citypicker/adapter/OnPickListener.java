package com.talsatix.ttxcclub.view.citypicker.adapter;

import com.talsatix.ttxcclub.model.DrivingSchool;

/**
 * What the CityPicker reports: a picked row, a cancel, or a request to locate again.
 */
public interface OnPickListener {
    void onPick(int position, DrivingSchool data);

    void onLocate();

    void onCancel();
}
