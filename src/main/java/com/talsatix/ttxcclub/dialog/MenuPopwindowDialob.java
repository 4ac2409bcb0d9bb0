/*
 * A pop-up list of school bus lines, opened below a chosen view. The constructor inflates the
 * layout, fills its list from the given lines, and sets the window to take focus and close on
 * outside touches. setOnItemClick passes the row tap to the caller, and showPopupWindow opens the
 * pop-up or closes it if it is already showing.
 */
package com.talsatix.ttxcclub.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.SchoolBusLineChooose;

import java.util.ArrayList;

/** A pop-up list of school bus lines shown below the view that opens it (one line per row). */
public class MenuPopwindowDialob extends PopupWindow {
    private final ListView listView;

    public MenuPopwindowDialob(Activity context, ArrayList<SchoolBusLineChooose> list) {
        // The content is inflated with no parent, since the pop-up has none; WRAP_CONTENT sizes
        // the window to the list it holds.
        super(LayoutInflater.from(context).inflate(R.layout.menu_popwindow_dialob, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = (ListView) getContentView().findViewById(R.id.menu_popwindow_dialob_list);
        // Each row shows the line's toString through simple_list_item_1; a null list becomes
        // empty, so the pop-up opens with no rows.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                list == null ? new ArrayList<SchoolBusLineChooose>() : list));
        // Focus and outside touch let a tap outside close the pop-up; the background drawable is
        // set because older Android releases dismiss a PopupWindow on outside touches only when it
        // has one.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * The listener gets the tapped position; parent.getItemAtPosition gives the
     * SchoolBusLineChooose for that row.
     */
    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showPopupWindow(View parent) {
        // A second call on the same view closes the pop-up, so one button can both open and close
        // it.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(parent);
        }
    }
}
