/*
 * Builds a bottom picker in code: a button bar over a row of equal-width wheels, with year, hour
 * and minute wheels present only for the Types that need them. Moving the year or month wheel
 * rebuilds the day wheel to that month's length. setRange and setTime place the wheels, and OK
 * turns the wheel indexes back into a Date for the listener.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.view.pickerview.adapter.ArrayWheelAdapter;
import com.vallazo.common.view.pickerview.lib.OnItemSelectedListener;
import com.vallazo.common.view.pickerview.lib.WheelView;
import com.vallazo.common.view.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Bottom picker of a date and time: one wheel per field of its Type (year, month, day, hour,
 * minute). OK reports the picked moment to the OnTimeSelectListener; both buttons close it.
 */
public class MyTimePickerView extends BasePickerView implements View.OnClickListener {

    public enum Type {
        ALL, YEAR_MONTH_DAY, YEAR_MONTH_DAY_HOUR, MONTH_DAY, MONTH_DAY_HOUR
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    /**
     * Null when the Type leaves that field out; every use checks for null except month and day,
     * which all Types have.
     */
    private final WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;
    /**
     * Defaults to ten years on either side of the current year, e.g. 2014 to 2034 in 2024; the
     * year wheel's index is the year minus startYear.
     */
    private int startYear, endYear;
    /**
     * Applied to the day wheel each time refreshDays rebuilds it; true until setCyclic is called.
     */
    private boolean cyclic = true;
    private OnTimeSelectListener timeSelectListener;

    public MyTimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        Calendar now = Calendar.getInstance();
        startYear = now.get(Calendar.YEAR) - 10;
        endYear = now.get(Calendar.YEAR) + 10;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setId(R.id.my_time_picker_btn_cancel);
        cancel.setText("取消");
        Button ok = new Button(context);
        ok.setId(R.id.my_time_picker_btn_ok);
        ok.setText("确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        int height = (int) (180 * context.getResources().getDisplayMetrics().density);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        contentContainer.addView(root);

        boolean hasYear = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH_DAY_HOUR;
        boolean hasHour = type == Type.ALL || type == Type.YEAR_MONTH_DAY_HOUR || type == Type.MONTH_DAY_HOUR;
        wvYear = hasYear ? addWheel(wheels) : null;
        wvMonth = addWheel(wheels);
        wvDay = addWheel(wheels);
        wvHour = hasHour ? addWheel(wheels) : null;
        wvMinute = type == Type.ALL ? addWheel(wheels) : null;
        wvMonth.setAdapter(new ArrayWheelAdapter<>(numbers(1, 12, "月")));
        if (wvHour != null) {
            wvHour.setAdapter(new ArrayWheelAdapter<>(numbers(0, 23, "时")));
        }
        if (wvMinute != null) {
            wvMinute.setAdapter(new ArrayWheelAdapter<>(numbers(0, 59, "分")));
        }
        // Day counts depend on both year and month, so both wheels rebuild the day list; the hour
        // and minute wheels need no listener.
        OnItemSelectedListener refreshDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDays();
            }
        };
        if (wvYear != null) {
            wvYear.setOnItemSelectedListener(refreshDays);
        }
        wvMonth.setOnItemSelectedListener(refreshDays);
        setRange(startYear, endYear);
        setTime(null);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    private WheelView addWheel(LinearLayout parent) {
        WheelView w = new WheelView(context);
        parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return w;
    }

    /**
     * Builds labels with the unit appended; index i stands for from + i, so numbers(0, 23, unit)
     * gives 24 labels.
     */
    private static List<String> numbers(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    /** The years offered: from startYear to endYear, both included. */
    public void setRange(int startYear, int endYear) {
        // Reads the year shown before the range changes so it can be kept: item 10 of 2014–2034 is
        // 2024, which becomes item 4 of 2020–2030, and a year outside the new range goes to the
        // nearer end.
        int year = this.startYear + (wvYear != null ? wvYear.getCurrentItem() : 0);
        this.startYear = startYear;
        // endYear is raised to startYear when lower, so the wheel always has at least one year.
        this.endYear = Math.max(startYear, endYear);
        if (wvYear != null) {
            wvYear.setAdapter(new ArrayWheelAdapter<>(numbers(this.startYear, this.endYear, "年")));
            wvYear.setCurrentItem(Math.max(0, Math.min(year - this.startYear, this.endYear - this.startYear)));
        }
    }

    /** Puts the wheels on the date (now when null); a year outside the range goes to its nearest end. */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        if (wvYear != null) {
            int year = Math.max(startYear, Math.min(endYear, c.get(Calendar.YEAR)));
            wvYear.setCurrentItem(year - startYear);
        }
        wvMonth.setCurrentItem(c.get(Calendar.MONTH));
        // The day list is rebuilt after year and month are set and before the day is chosen, so
        // the day index fits the right month; the 31st in a 30-day month becomes the 30th.
        refreshDays();
        wvDay.setCurrentItem(Math.min(c.get(Calendar.DAY_OF_MONTH), daysInMonth()) - 1);
        if (wvHour != null) {
            wvHour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        }
        if (wvMinute != null) {
            wvMinute.setCurrentItem(c.get(Calendar.MINUTE));
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        for (WheelView w : new WheelView[]{wvYear, wvMonth, wvDay, wvHour, wvMinute}) {
            if (w != null) {
                w.setCyclic(cyclic);
            }
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    private int selectedYear() {
        // Without a year wheel the current year is used, so MONTH_DAY and MONTH_DAY_HOUR give
        // dates in this year.
        return wvYear != null ? startYear + wvYear.getCurrentItem() : Calendar.getInstance().get(Calendar.YEAR);
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month wheel index is the zero-based Calendar month, and clear() stops leftover
        // fields from changing the result: index 1 gives 29 in 2024 and 28 in 2023.
        c.set(selectedYear(), wvMonth.getCurrentItem(), 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void refreshDays() {
        int days = daysInMonth();
        int current = wvDay.getCurrentItem();
        wvDay.setAdapter(new ArrayWheelAdapter<>(numbers(1, days, "日")));
        wvDay.setCyclic(cyclic);
        // Keeps the chosen day where it fits and clamps it to the last day otherwise: index 30
        // (the 31st) becomes 27 in a 28-day February.
        wvDay.setCurrentItem(Math.min(current, days - 1));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_time_picker_btn_ok && timeSelectListener != null) {
            Calendar c = Calendar.getInstance();
            // clear() zeroes seconds and milliseconds; a missing hour or minute wheel gives 0.
            c.clear();
            c.set(selectedYear(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                    wvHour != null ? wvHour.getCurrentItem() : 0, wvMinute != null ? wvMinute.getCurrentItem() : 0);
            timeSelectListener.onTimeSelect(c.getTime());
        }
        dismiss();
    }
}
