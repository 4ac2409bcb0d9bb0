/*
 * Shows one item of a list passed in by the caller, chosen by index, with a back button; there is
 * no request here.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.NavMap;
import com.vallazo.common.util.ImageLoaderUtil;

import java.util.List;

/**
 * One place of the campus map (opened from CampusNavigationActivity with the list "mData" and the
 * "position" tapped): its picture, name and distance.
 */
public class AppointmentActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        findViewById(R.id.appointment_back).setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // The list comes back as stored in the extras and the chosen element is cast to
        // NavMap.Data.Item, so the caller must pass those items.
        List<?> items = (List<?>) extras.get("mData");
        int position = extras.getInt("position", -1);
        // A missing list or an out-of-range index, such as the default of -1, leaves the views
        // empty, and only back works.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        NavMap.Data.Item item = (NavMap.Data.Item) items.get(position);
        ((TextView) findViewById(R.id.text_mapname)).setText(item.getName());
        ((TextView) findViewById(R.id.text_distace)).setText(item.getDistance());
        ImageLoaderUtil.display(this, item.getCoverImgUrl(), (ImageView) findViewById(R.id.image_mapimg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appointment_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_appointment;
    }
}
