/*
 * Shows a dialog with a located-city row above one row per DrivingSchool, and reports taps,
 * cancels and locate requests to an OnPickListener. from keeps one picker per activity while that
 * picker is reachable, so locateComplete can update the row of the dialog that picker last showed.
 * The setters only store values; show reads them when it builds the dialog, so they take effect on
 * the next show.
 */
package com.talsatix.ttxcclub.view.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.model.DrivingSchool;
import com.talsatix.ttxcclub.view.citypicker.adapter.OnPickListener;
import com.talsatix.ttxcclub.view.citypicker.model.LocatedCity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A city list dialog: the located city on top (tap it to locate again), then one row per school
 * of setAllCities, shown by its city. A tap reports the row's school; back or an outside tap
 * cancels. from(activity) returns the activity's picker, so locateComplete reaches the one shown.
 */
public class CityPicker {
    /**
     * The keys are weak so a finished activity can drop out. The values are weak references
     * because a picker held strongly would hold its activity and so keep its own key alive.
     */
    private static final Map<Activity, WeakReference<CityPicker>> PICKERS = new WeakHashMap<>();

    private final Activity activity;
    private LocatedCity locatedCity;
    private List<DrivingSchool> allCities = new ArrayList<>();
    private OnPickListener listener;
    private TextView tvLocated;

    private CityPicker(Activity activity) {
        this.activity = activity;
    }

    public static CityPicker from(Activity activity) {
        WeakReference<CityPicker> ref = PICKERS.get(activity);
        CityPicker picker = ref == null ? null : ref.get();
        if (picker == null) {
            picker = new CityPicker(activity);
            PICKERS.put(activity, new WeakReference<>(picker));
        }
        return picker;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setAllCities(List<DrivingSchool> cities) {
        // Null becomes an empty list, so show can iterate without a check.
        allCities = cities == null ? new ArrayList<DrivingSchool>() : cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the located city after a locate; state is the caller's locate result code. */
    public void locateComplete(LocatedCity city, int state) {
        locatedCity = city;
        // Before any show, tvLocated is null, so the city is only stored and appears at the next
        // show.
        if (tvLocated != null) {
            tvLocated.setText(locatedText());
        }
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Each show creates a new located row and remembers it, so locateComplete updates only the
        // most recent dialog's row.
        tvLocated = new TextView(activity);
        tvLocated.setPadding(24, 24, 24, 24);
        tvLocated.setText(locatedText());
        tvLocated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLocate();
                }
            }
        });
        root.addView(tvLocated);
        List<String> names = new ArrayList<>();
        for (DrivingSchool s : allCities) {
            // A school without a city is listed by its school name instead.
            names.add(TextUtils.isEmpty(s.getCity()) ? s.getSchoolName() : s.getCity());
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes before reporting. The school reported is allCities at the tapped
            // position, which lines up with names because both were built in the same order.
            dialog.dismiss();
            if (listener != null) {
                listener.onPick(position, allCities.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        // Only a cancel (back or an outside tap) reports onCancel; the dismiss after a pick does
        // not.
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.show();
    }

    private String locatedText() {
        return "当前定位城市：" + (locatedCity == null || TextUtils.isEmpty(locatedCity.getName()) ? "定位失败" : locatedCity.getName());
    }
}
