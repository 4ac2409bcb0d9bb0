/*
 * Shows the coaches who asked for the duty to be reconsidered in
 * item_repair_reason_reconsideration rows, each with the coach's name and the reason given; rows
 * are reused when recycled and both texts are set on every bind.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.CoachConfirmDuty;

import java.util.List;

/**
 * 复议原因: one row per coach who disputed the duty, with the reason given.
 */
public class RepairReasonReconsiderationAdapter extends ArrayAdapter<CoachConfirmDuty> {

    /**
     * Kept for inflating rows; it is the same context the superclass gets.
     */
    private final Context context;

    public RepairReasonReconsiderationAdapter(Context context, List<CoachConfirmDuty> items) {
        super(context, 0, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing row is inflated; a recycled row already holds tv_coach_name and
            // tv_reason.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_reason_reconsideration, parent, false);
        }
        // Name and reason come from the same duty entry, and both are written each time so a
        // recycled row shows no text from the coach it showed before.
        CoachConfirmDuty duty = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_coach_name)).setText(duty.getCoachName());
        ((TextView) convertView.findViewById(R.id.tv_reason)).setText(duty.getReason());
        return convertView;
    }
}
