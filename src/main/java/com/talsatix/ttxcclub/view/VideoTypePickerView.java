/*
 * Wheel picker for choosing one VideoCategory, built on BasePickerView, with its layout inflated
 * into the inherited contentContainer. setVideoTypes supplies the list behind both the wheel
 * adapter and the lookup done on OK, so it must be called before OK is pressed. OK passes the
 * category at the wheel's current position to the listener, and every button click then dismisses
 * the picker.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.VideoCategory;
import com.vallazo.common.view.pickerview.adapter.ArrayWheelAdapter;
import com.vallazo.common.view.pickerview.lib.WheelView;
import com.vallazo.common.view.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class VideoTypePickerView extends BasePickerView implements View.OnClickListener {
    private WheelView wheelView;
    private OnVideoTypePickListener listener;
    private List<VideoCategory> list;
    private TextView text_title;


    public VideoTypePickerView(Context context, OnVideoTypePickListener videoTypePickListener) {
        super(context);
        listener = videoTypePickListener;
        LayoutInflater.from(context).inflate(R.layout.video_type_picker_view, contentContainer);
        wheelView = (WheelView) findViewById(R.id.video_type_picker);
        text_title= (TextView) findViewById(R.id.text_title);

        // Non-cyclic, so scrolling stops at the first and last category; the wheel starts at index
        // 0.
        wheelView.setCyclic(false);
        setCancelable(true);
        wheelView.setTextSize(25);
        wheelView.setCurrentItem(0);
        int[] ids = {
                R.id.video_type_picker_btn_cancel,
                R.id.video_type_picker_btn_ok,
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only OK has a case, so cancel falls through to dismiss without notifying the
            // listener. list.get throws if the list is empty or was never set.
            case R.id.video_type_picker_btn_ok:
                if (listener != null)
                    listener.onVideoTypePick(list.get(wheelView.getCurrentItem()));
                break;

        }
        dismiss();
    }



    /**
     * Keeps this same list reference for the OK lookup, so each wheel position maps directly to
     * the list index.
     */
    public void setVideoTypes(ArrayList<VideoCategory> list) {
        this.list = list;
        ArrayWheelAdapter adapter= new ArrayWheelAdapter<VideoCategory>(list);
        wheelView.setAdapter(adapter);
    }


    public interface OnVideoTypePickListener {
        void onVideoTypePick(VideoCategory type);
    }
}
