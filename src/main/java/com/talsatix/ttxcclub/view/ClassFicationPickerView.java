/*
 * Shows a cancelable bottom sheet with one non-looping wheel of Classfication items. The caller
 * fills the wheel through setPickerAdapter; OK then reports the item at the wheel's current index
 * to the OnPickListener and closes, while cancel only closes.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Classfication;
import com.vallazo.common.view.pickerview.adapter.ArrayWheelAdapter;
import com.vallazo.common.view.pickerview.lib.WheelView;
import com.vallazo.common.view.pickerview.view.BasePickerView;

import java.util.ArrayList;

/** Bottom picker of plate classes (one wheel); OK reports the chosen class. Same layout as LimitCityView. */
public class ClassFicationPickerView extends BasePickerView implements View.OnClickListener {

    /**
     * May be null; then OK just closes the picker.
     */
    private final OnPickListener listener;
    private final WheelView wheelView;
    /**
     * Stays null until setPickerAdapter runs, and OK reports nothing while it is null or empty.
     */
    private ArrayList<Classfication> list;

    public ClassFicationPickerView(Context context, OnPickListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.class_fication_picker_view, contentContainer);
        wheelView = (WheelView) findViewById(R.id.driving_school_picker);
        wheelView.setCyclic(false);
        wheelView.setTextSize(25);
        setCancelable(true);
        findViewById(R.id.picker_btn_cancel).setOnClickListener(this);
        findViewById(R.id.picker_btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The empty check keeps list.get from going out of range when no classes were loaded.
        if (v.getId() == R.id.picker_btn_ok && listener != null && list != null && !list.isEmpty()) {
            listener.onPicker(list.get(wheelView.getCurrentItem()));
        }
        dismiss();
    }

    public void setPickerAdapter(ArrayList<Classfication> data) {
        // The wheel index is used as an index into this same list, so the list and the adapter
        // must stay in step.
        list = data;
        wheelView.setAdapter(new ArrayWheelAdapter<>(data));
        wheelView.setCurrentItem(0);
    }

    public interface OnPickListener {
        void onPicker(Classfication classfication);
    }
}
