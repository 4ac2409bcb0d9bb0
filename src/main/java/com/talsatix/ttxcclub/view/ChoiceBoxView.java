package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.view.pickerview.adapter.ArrayWheelAdapter;
import com.vallazo.common.view.pickerview.lib.WheelView;
import com.vallazo.common.view.pickerview.view.BasePickerView;

import java.util.List;

/**
 * Bottom picker with one non-cyclic wheel of any items (bases, bus lines, licence types...): the
 * wheel shows each item's toString(), and OK reports the selected item itself. The typed
 * counterpart for driving schools is DrivingSchoolPickerView.
 */
public class ChoiceBoxView extends BasePickerView implements View.OnClickListener {

    private final WheelView wheelView;
    private final OnDrivingSchoolPickListener listener;
    private List<?> list;

    public ChoiceBoxView(Context context, OnDrivingSchoolPickListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.choice_box_view, contentContainer);
        wheelView = (WheelView) findViewById(R.id.choice_box_picker);
        wheelView.setCyclic(false);
        wheelView.setTextSize(25);
        setCancelable(true);
        findViewById(R.id.choice_box_btn_cancel).setOnClickListener(this);
        findViewById(R.id.choice_box_btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choice_box_btn_ok && listener != null && list != null && !list.isEmpty()) {
            listener.onDrivingSchoolPick(list.get(wheelView.getCurrentItem()));
        }
        dismiss();
    }

    public interface OnDrivingSchoolPickListener {
        void onDrivingSchoolPick(Object item);
    }

    /**
     * The picked item is read from this list by wheel index; the wheel starts at the first item.
     */
    public void setDrivingSchools(List<?> list) {
        this.list = list;
        wheelView.setAdapter(new ArrayWheelAdapter<>(list));
        wheelView.setCurrentItem(0);
    }
}
