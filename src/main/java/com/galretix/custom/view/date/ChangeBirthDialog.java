/*
 * Builds five wheels from the stored date and time fields into the base dialog's layout, and ties
 * the day wheel to the year and month wheels so its length follows the chosen month. Presets from
 * setDate, setTime and endYear must be in place before addWheels runs, since the wheel lists and
 * starting positions come from them; setBirthdayHourMinuteListener also works afterwards by
 * showing the hidden time wheels. Wheel indices map back to values by offset: year is 1900 +
 * index, month and day are index + 1, hour and minute are the index itself. A button click reads
 * these positions back as text and closes the dialog.
 */
package com.galretix.custom.view.date;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galretix.custom.view.BottomWheelDialog;
import com.galretix.custom.view.OnWheelChangedListener;
import com.galretix.custom.view.WheelView;
import com.galretix.custom.view.adapters.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * Date picker at the bottom of the screen: year (1900..endYear), month, day, and hour and minute
 * when a time was set or a time listener is used. Values are handed back as text, two digits for
 * all but the year; the cancel button calls cancle().
 */
public class ChangeBirthDialog extends BottomWheelDialog implements OnWheelChangedListener {

    private static final int START_YEAR = 1900;

    /**
     * Last year on the year wheel; raised to the preset year when that is later.
     */
    public int endYear = 2050;
    private int year, month, day, hour, minute;
    private boolean withTime;
    private WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;
    private OnBirthListener birthListener;
    private OnBirthHourMinueListener hourMinuteListener;

    public interface OnBirthListener {
        void onClick(String year, String month, String day);

        void cancle();
    }

    public interface OnBirthHourMinueListener {
        void onClick(String year, String month, String day, String hour, String minute);

        void cancle();
    }

    public ChangeBirthDialog(Context context) {
        super(context);
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, so 1 is added; setTime turns the time wheels on, which the
        // next line undoes so a plain dialog shows only the date.
        setTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        withTime = false;
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setTime(int year, int month, int day, int hour, int minute) {
        setDate(year, month, day);
        this.hour = hour;
        this.minute = minute;
        withTime = true;
    }

    public void setBirthdayListener(OnBirthListener listener) {
        birthListener = listener;
    }

    public void setBirthdayHourMinuteListener(OnBirthHourMinueListener listener) {
        hourMinuteListener = listener;
        withTime = true;
        if (wvHour != null) {
            wvHour.setVisibility(View.VISIBLE);
            wvMinute.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addWheels(LinearLayout root) {
        LinearLayout wheels = new LinearLayout(getContext());
        root.addView(wheels);
        // A preset year of 1990 starts the wheel at index 90.
        wvYear = addWheel(wheels, numbers(START_YEAR, Math.max(endYear, year)), year - START_YEAR);
        wvMonth = addWheel(wheels, numbers(1, 12), month - 1);
        // The day list is sized from the preset year and month, e.g. 28 rows for February 2023.
        wvDay = addWheel(wheels, numbers(1, daysOf(year, month)), day - 1);
        wvHour = addWheel(wheels, numbers(0, 23), hour);
        wvMinute = addWheel(wheels, numbers(0, 59), minute);
        // GONE wheels take no share of the width, so the three date wheels spread out.
        if (!withTime) {
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
        }
        // Only year and month change the day count; the other wheels need no listener.
        wvYear.addChangingListener(this);
        wvMonth.addChangingListener(this);
    }

    private WheelView addWheel(LinearLayout parent, String[] items, int current) {
        WheelView wv = newWheel(items, current);
        // Zero width with weight 1 gives every visible wheel an equal share.
        parent.addView(wv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wv;
    }

    private static String[] numbers(int from, int to) {
        String[] s = new String[to - from + 1];
        for (int i = 0; i < s.length; i++) {
            // Values under 1000 get two digits: 5 becomes "05", while 1900 stays "1900".
            s[i] = from + i >= 1000 ? String.valueOf(from + i) : String.format("%02d", from + i);
        }
        return s;
    }

    private static int daysOf(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clearing drops the current time fields, and day 1 is valid in every month; (2024, 2)
        // gives 29.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** A new year or month changes the number of days. */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int days = daysOf(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1);
        // Keeps the chosen day within the new month: day 31 in January moved to February 2023
        // gives min(30, 27) = 27, which is day 28.
        int current = Math.min(wvDay.getCurrentItem(), days - 1);
        // The new adapter first rebuilds at the old index; setCurrentItem then moves to the
        // clamped one, doing nothing when they match.
        wvDay.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), numbers(1, days)));
        wvDay.setCurrentItem(current);
    }

    @Override
    public void onClick(View v) {
        // Any view other than btnSure is handled as cancel.
        if (v == btnSure) {
            String y = String.valueOf(START_YEAR + wvYear.getCurrentItem());
            String m = String.format("%02d", wvMonth.getCurrentItem() + 1);
            String d = String.format("%02d", wvDay.getCurrentItem() + 1);
            // The time listener wins only with time shown; otherwise the date listener is called
            // even when time wheels are visible.
            if (withTime && hourMinuteListener != null) {
                hourMinuteListener.onClick(y, m, d, String.format("%02d", wvHour.getCurrentItem()),
                        String.format("%02d", wvMinute.getCurrentItem()));
            } else if (birthListener != null) {
                birthListener.onClick(y, m, d);
            }
        } else if (hourMinuteListener != null) {
            hourMinuteListener.cancle();
        } else if (birthListener != null) {
            birthListener.cancle();
        }
        // The dialog closes after confirming and after cancelling alike.
        dismiss();
    }
}
