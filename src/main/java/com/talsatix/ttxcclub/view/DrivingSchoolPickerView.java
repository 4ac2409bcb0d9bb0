/*
 * A picker dialog with one non-cyclic wheel listing driving schools. setDrivingSchools supplies
 * both the wheel adapter and the list that the OK button reads from, so it must be called before
 * OK is pressed. OK reports the school at the wheel's current index to the listener.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.DrivingSchool;
import com.vallazo.common.view.pickerview.adapter.ArrayWheelAdapter;
import com.vallazo.common.view.pickerview.lib.WheelView;
import com.vallazo.common.view.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class DrivingSchoolPickerView extends BasePickerView implements
        View.OnClickListener {

    private WheelView wheelView;
    private OnDrivingSchoolPickListener listener;
    private TextView text_title;
    private List<DrivingSchool> list;


    public DrivingSchoolPickerView(Context context, OnDrivingSchoolPickListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.driving_school_picker_view,
                contentContainer);
        wheelView = (WheelView) findViewById(R.id.driving_school_picker);
        text_title = (TextView) findViewById(R.id.text_title);

        // 设置是否循环滚动
        wheelView.setCyclic(false);
        setCancelable(true);
        wheelView.setTextSize(25);

        wheelView.setCurrentItem(0);
        int[] ids = {
                R.id.driving_school_picker_btn_cancel,
                R.id.driving_school_picker_btn_ok,
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.driving_school_picker_btn_ok:
                if (listener != null) {
                    // The wheel index maps directly onto the list given to setDrivingSchools, so
                    // index 2 picks the third school.
                    listener.onDrivingSchoolPick(list.get(wheelView.getCurrentItem()));
                }
                break;
        }
        // Runs after every click, so both cancel and OK close the picker.
        dismiss();
    }


    public interface OnDrivingSchoolPickListener {
        void onDrivingSchoolPick(DrivingSchool drivingSchool);
    }

    public void setDrivingSchools(ArrayList<DrivingSchool> list) {
        this.list = list;
        wheelView.setAdapter(new ArrayWheelAdapter(list));
    }

}
