/*
 * Shows a cancelable bottom sheet whose single non-looping wheel lists staff names.
 * setEmployeesName keeps the staff items and builds the wheel from their names in the same order,
 * so on OK the wheel's index picks the matching item for the listener.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultRepairEmployeeList;
import com.vallazo.common.view.pickerview.adapter.ArrayWheelAdapter;
import com.vallazo.common.view.pickerview.lib.WheelView;
import com.vallazo.common.view.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker with one wheel of repair staff names. OK reports the staff member under the
 * wheel; either button closes the picker.
 */
public class EmployeesNamePickerView extends BasePickerView implements View.OnClickListener {

    private WheelView wheelView;
    private OnVideoTypePickListener listener;
    /**
     * Null until setEmployeesName runs; OK reports nothing while it is null or empty.
     */
    private List<ResultRepairEmployeeList.Data.Items> list;

    public EmployeesNamePickerView(Context context, OnVideoTypePickListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.employees_name_picker_view, contentContainer);
        wheelView = (WheelView) findViewById(R.id.employees_name_picker);
        wheelView.setCyclic(false);
        setCancelable(true);
        wheelView.setTextSize(25);
        for (int id : new int[]{R.id.employees_name_picker_btn_cancel, R.id.employees_name_picker_btn_ok}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The empty check stops list.get from reading past an empty list.
        if (v.getId() == R.id.employees_name_picker_btn_ok && listener != null && list != null && !list.isEmpty()) {
            listener.onEmployeesNamePick(list.get(wheelView.getCurrentItem()));
        }
        dismiss();
    }

    /**
     * The argument must not be null, since the loop walks it; each call resets the wheel to the
     * first name.
     */
    public void setEmployeesName(ArrayList<ResultRepairEmployeeList.Data.Items> list) {
        this.list = list;
        // Position i of names holds the name of list item i, which lets onClick map the wheel
        // index back to a staff item.
        List<String> names = new ArrayList<>();
        for (ResultRepairEmployeeList.Data.Items item : list) {
            names.add(item.getName());
        }
        wheelView.setAdapter(new ArrayWheelAdapter<>(names));
        wheelView.setCurrentItem(0);
    }

    public interface OnVideoTypePickListener {
        void onEmployeesNamePick(ResultRepairEmployeeList.Data.Items item);
    }
}
