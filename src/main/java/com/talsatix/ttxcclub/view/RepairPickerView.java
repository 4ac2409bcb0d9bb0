/*
 * Shows a bottom-sheet picker with one non-cyclic wheel of strings. The constructor inflates the
 * layout into the base picker's content container and sends both buttons to onClick.
 * setDrivingSchools supplies the list that both the wheel and the OK lookup read, and setTitle
 * sets the heading. Until a list is set, OK reports nothing.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.view.pickerview.adapter.ArrayWheelAdapter;
import com.vallazo.common.view.pickerview.lib.WheelView;
import com.vallazo.common.view.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker with one wheel of part names (报价部件). OK reports the name under the wheel;
 * either button closes the picker.
 */
public class RepairPickerView extends BasePickerView implements View.OnClickListener {

    private WheelView wheelView;
    private OnRepairPickListener listener;
    private TextView text_title;
    private List<String> list;

    public RepairPickerView(Context context, OnRepairPickListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.repair_picker_view, contentContainer);
        wheelView = (WheelView) findViewById(R.id.repair_picker);
        text_title = (TextView) findViewById(R.id.text_title);
        wheelView.setCyclic(false);
        setCancelable(true);
        wheelView.setTextSize(25);
        wheelView.setCurrentItem(0);
        for (int id : new int[]{R.id.repair_picker_btn_cancel, R.id.repair_picker_btn_ok}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // OK reports only when a listener and a non-empty list exist. The wheel's current index is
        // used directly as a list index, which works because setDrivingSchools gives the same list
        // to the wheel and to this lookup.
        if (v.getId() == R.id.repair_picker_btn_ok && listener != null && list != null && !list.isEmpty()) {
            listener.onRepairPick(list.get(wheelView.getCurrentItem()));
        }
        // Both buttons close the picker, whether or not anything was reported.
        dismiss();
    }

    public interface OnRepairPickListener {
        void onRepairPick(String name);
    }

    public void setDrivingSchools(ArrayList<String> list) {
        this.list = list;
        wheelView.setAdapter(new ArrayWheelAdapter<>(list));
    }

    public void setTitle(String title) {
        text_title.setText(title);
    }
}
