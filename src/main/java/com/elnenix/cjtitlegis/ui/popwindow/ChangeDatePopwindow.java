/*
 * Bottom popup with three number pickers for year, month and day. Changing the year or month
 * recomputes the last valid day, keeping the day within the chosen month. setDate preloads a date.
 * The confirm button passes the picked values as text with 年/月/日 suffixes to the listener, then
 * dismisses.
 */
package com.elnenix.cjtitlegis.ui.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.elnenix.cjtitlegis.R;

import java.util.Calendar;

/**
 * 选择日期（年、月、日）的底部弹窗，确定后把 "1990年"、"5月"、"3日" 交给 OnBirthListener
 */
public class ChangeDatePopwindow extends PopupWindow implements View.OnClickListener {

    private NumberPicker npYear;
    private NumberPicker npMonth;
    private NumberPicker npDay;
    private OnBirthListener onBirthListener;

    public ChangeDatePopwindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_change_date, null);
        npYear = (NumberPicker) view.findViewById(R.id.np_year);
        npMonth = (NumberPicker) view.findViewById(R.id.np_month);
        npDay = (NumberPicker) view.findViewById(R.id.np_day);
        npYear.setMinValue(1900);
        // Years run from 1900 up to the current year, read once when the popup is built.
        npYear.setMaxValue(Integer.parseInt(getYear()));
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        npDay.setMinValue(1);
        // 31 is only the starting range; setDayRange narrows it once a year and month are set.
        npDay.setMaxValue(31);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setDayRange();
            }
        };
        npYear.setOnValueChangedListener(listener);
        npMonth.setOnValueChangedListener(listener);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 今年
     */
    public String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Arguments must be plain digit strings such as "1990"; Integer.parseInt throws on anything
     * else, including the suffixed text the listener receives.
     */
    public void setDate(String year, String month, String day) {
        npYear.setValue(Integer.parseInt(year));
        npMonth.setValue(Integer.parseInt(month));
        // The day range is set after year and month and before the day, so a day such as 29 for
        // February 2000 is checked against that month's maximum rather than a stale one.
        setDayRange();
        npDay.setValue(Integer.parseInt(day));
    }

    /**
     * 日的范围随年月变化
     */
    private void setDayRange() {
        // Example: year 2001, month 2 sets the calendar to 1 Feb 2001, whose actual maximum is 28.
        // NumberPicker moves a current day above the new maximum down to 28.
        Calendar calendar = Calendar.getInstance();
        calendar.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        npDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    @Override
    public void onClick(View v) {
        // Cancel just dismisses, and so does a confirm with no listener set.
        if (v.getId() == R.id.tv_sure && onBirthListener != null) {
            onBirthListener.onClick(npYear.getValue() + "年", npMonth.getValue() + "月", npDay.getValue() + "日");
        }
        dismiss();
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
