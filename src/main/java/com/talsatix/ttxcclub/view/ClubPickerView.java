/*
 * Shows a cancelable bottom sheet with one non-looping wheel of clubs given through setClubs; OK
 * reports the Club under the wheel to the OnClubPickListener, and both buttons close the sheet.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Club;
import com.vallazo.common.view.pickerview.adapter.ArrayWheelAdapter;
import com.vallazo.common.view.pickerview.lib.WheelView;
import com.vallazo.common.view.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/** A wheel to pick the club a new topic goes to (like DrivingSchoolPickerView). */
public class ClubPickerView extends BasePickerView implements View.OnClickListener {
    private WheelView clubWheelView;
    private OnClubPickListener listener;
    /**
     * Null until setClubs runs; the wheel index reads straight into this list.
     */
    private List<Club> list;

    public ClubPickerView(Context context, OnClubPickListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.club_picker_view, contentContainer);
        clubWheelView = (WheelView) findViewById(R.id.club_picker);
        clubWheelView.setCyclic(false);
        setCancelable(true);
        clubWheelView.setTextSize(25);
        clubWheelView.setCurrentItem(0);
        // Cancel and OK share this onClick, which tells them apart by id.
        int[] ids = {R.id.club_picker_btn_cancel, R.id.club_picker_btn_ok};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Without clubs (a null or empty list), OK only closes, so get never runs against an empty
        // list.
        if (v.getId() == R.id.club_picker_btn_ok && listener != null && list != null && !list.isEmpty()) {
            listener.onClubPick(list.get(clubWheelView.getCurrentItem()));
        }
        dismiss();
    }

    public interface OnClubPickListener {
        void onClubPick(Club club);
    }

    public void setClubs(ArrayList<Club> list) {
        this.list = list;
        // The adapter wraps the same list that onClick indexes, so an item's wheel position is its
        // list position.
        clubWheelView.setAdapter(new ArrayWheelAdapter(list));
    }
}
