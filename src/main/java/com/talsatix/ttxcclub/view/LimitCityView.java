/*
 * Shows a non-cyclic wheel of LimitCityItem entries. The caller gives the listener at construction
 * and the items through setPickerAdapter, which keeps the list for lookup and feeds it to the
 * wheel. Both buttons dismiss the view, but only OK first passes the item at the wheel's current
 * index to the listener.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.LimitCityItem;
import com.vallazo.common.view.pickerview.adapter.ArrayWheelAdapter;
import com.vallazo.common.view.pickerview.lib.WheelView;
import com.vallazo.common.view.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class LimitCityView extends BasePickerView implements View.OnClickListener {

    private OnPickListener listener;
    private WheelView wheelView;
    private TextView text_title;
    /**
     * This is the same list the wheel shows, so the wheel's index maps straight to an item; it is
     * null until setPickerAdapter is called, which must happen before OK is pressed.
     */
    private List<LimitCityItem> list;

	public LimitCityView(Context context, OnPickListener listener) {
		super(context);
		this.listener = listener;

		// Inflates into contentContainer, inherited from BasePickerView, before the findViewById
		// calls that need these views.
		LayoutInflater.from(context).inflate(R.layout.class_fication_picker_view, contentContainer);

		wheelView = (WheelView) findViewById(R.id.driving_school_picker);
		this.text_title = (TextView) findViewById(R.id.text_title);

		wheelView.setCyclic(false);
		setCancelable(true);
		wheelView.setTextSize(25);
		wheelView.setCurrentItem(0);

		for (int id : new int[]{R.id.picker_btn_cancel, R.id.picker_btn_ok}) {
			findViewById(id).setOnClickListener(this);
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_btn_ok:
                if (listener != null) {
                    listener.onSelectCity(list.get(wheelView.getCurrentItem()));
                }
                break;

            default:
                break;
        }
        dismiss();
    }

    public void setPickerAdapter(ArrayList<LimitCityItem> data) {
        list = data;
        wheelView.setAdapter(new ArrayWheelAdapter<LimitCityItem>(data));
    }

    public interface OnPickListener {
        void onSelectCity(LimitCityItem limitCityItem);
    }

}
