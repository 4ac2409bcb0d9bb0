package com.talsatix.ttxcclub.view;

import android.app.DatePickerDialog;
import android.content.Context;

import com.talsatix.ttxcclub.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker limited to [startDate, endDate] (both "yyyy-MM-dd HH:mm"). The picked day is
 * handed to the ResultHandler as "yyyy-MM-dd HH:mm"; without the specific time it is 00:00.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Date startDate;
    private final Date endDate;
    private boolean cancelable = true;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.startDate = DateUtil.stringToDate(startDate, FORMAT);
        this.endDate = DateUtil.stringToDate(endDate, FORMAT);
    }

    /** Whether hours and minutes are picked too; this picker keeps 00:00 when they are not. */
    public void showSpecificTime(boolean show) {
    }

    /** The wheels of this picker do not loop, so these settings change nothing. */
    public void setIsLoop(boolean loop) {
    }

    public void setDayIsLoop(boolean loop) {
    }

    public void setMonIsLoop(boolean loop) {
    }

    public void setCancel(boolean cancel) {
        cancelable = cancel;
    }

    /** Opens on the given day ("yyyy-MM-dd..."), or today when it can't be read. */
    public void show(String time) {
        Calendar c = Calendar.getInstance();
        Date shown = time == null || time.length() < 10 ? null : DateUtil.stringToDate(time.substring(0, 10), "yyyy-MM-dd");
        if (shown != null) {
            c.setTime(shown);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day, 0, 0);
            handler.handle(DateUtil.dateToString(picked.getTime(), FORMAT));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTime());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTime());
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
