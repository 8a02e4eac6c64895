/*
 * Builds a dialog of five number pickers for year, month, day, hour and minute, preset to the
 * current date and time. The Builder's create() inflates the layout and sets each picker's range.
 * It also puts one shared change listener on the year and month pickers, so that updateDays()
 * resets the day picker's maximum whenever either of them changes. The pickers and the OK and
 * cancel buttons stay in public fields of the Builder. Callers read the chosen values and attach
 * click handlers after create() returns; these fields are null until it runs.
 */
package com.fenronix.wirelessdongguan.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class ImageTextOnshowTimesetDialog extends Dialog {
    Context context;

    public ImageTextOnshowTimesetDialog(Context context) {
        super(context);
    }

    public ImageTextOnshowTimesetDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        public Button sceneActionOkBtn;

        public Button sceneActionCancleBtn;

        // 年 - 月 - 日 - 时 - 分
        public NumberPicker yearNumberPicker, monthNumberPicker,
                dayNumberPicker, hourNumberPicker, minutesNumberPicker;


        public Builder(Context context) {
            this.context = context;
        }

        public ImageTextOnshowTimesetDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImageTextOnshowTimesetDialog dialog = new ImageTextOnshowTimesetDialog(
                    context, R.style.Dialog1);

            View layout = inflater.inflate(R.layout.dialog_onshow_timeset, null);
            ArrayList<View> views = new ArrayList<View>();
            views.add(layout);
            yearNumberPicker = (NumberPicker) layout.findViewById(R.id.yearNumberPicker);
            // Years are limited to 2015 through 2050, and the picker starts at the current year.
            yearNumberPicker.setMaxValue(2050);
            yearNumberPicker.setMinValue(2015);
            yearNumberPicker.setFocusable(true);
            yearNumberPicker.setFocusableInTouchMode(true);

            monthNumberPicker = (NumberPicker) layout.findViewById(R.id.monthNumberPicker);
            monthNumberPicker.setMaxValue(12);
            monthNumberPicker.setMinValue(1);
            monthNumberPicker.setFocusable(true);
            monthNumberPicker.setFocusableInTouchMode(true);

            dayNumberPicker = (NumberPicker) layout.findViewById(R.id.dayNumberPicker);
            // 30 is only a starting bound; updateDays() resets the maximum from the month before
            // the day value is set.
            dayNumberPicker.setMaxValue(30);
            dayNumberPicker.setMinValue(1);
            dayNumberPicker.setFocusable(true);
            dayNumberPicker.setFocusableInTouchMode(true);

            hourNumberPicker = (NumberPicker) layout.findViewById(R.id.hourNumberPicker);
            hourNumberPicker.setMaxValue(23);
            hourNumberPicker.setMinValue(0);
            hourNumberPicker.setFocusable(true);
            hourNumberPicker.setFocusableInTouchMode(true);

            minutesNumberPicker = (NumberPicker) layout.findViewById(R.id.minutesNumberPicker);
            minutesNumberPicker.setMaxValue(59);
            minutesNumberPicker.setMinValue(0);
            minutesNumberPicker.setFocusable(true);
            minutesNumberPicker.setFocusableInTouchMode(true);

            Calendar calendar = Calendar.getInstance();
            // The year and month pickers share this listener. A change of year only matters for
            // February, where it decides between 28 and 29 days.
            NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {//当前值是oldVal,变化后的值是newVal
                    updateDays(yearNumberPicker, monthNumberPicker, dayNumberPicker);
                }
            };
            // 年
            yearNumberPicker.setValue(calendar.get(Calendar.YEAR));
            yearNumberPicker.setOnValueChangedListener(onChange);

            // 月
            monthNumberPicker.setValue(calendar.get(Calendar.MONTH) + 1);
            monthNumberPicker.setOnValueChangedListener(onChange);

            // 日
            updateDays(yearNumberPicker, monthNumberPicker, dayNumberPicker);
            dayNumberPicker.setValue(calendar.get(Calendar.DATE));
            // 时
            hourNumberPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            // 分
            minutesNumberPicker.setValue(calendar.get(Calendar.MINUTE));

            // No click listeners are attached here; callers add them through these public fields
            // after create().
            sceneActionCancleBtn = (Button) layout.findViewById(R.id.releaseTimeCancleBtn);
            sceneActionOkBtn = (Button) layout.findViewById(R.id.releaseTimeOkBtn);

            dialog.setContentView(layout);
            return dialog;
        }

        /*
         * 更新天数
         */
        private void updateDays(NumberPicker year, NumberPicker month,
                                NumberPicker day) {
            // Sets only the day picker's maximum, chosen from the month: 31 for the listed long
            // months and 30 for the short ones. February is the only month in 1 to 12 that is in
            // neither list, and it gets 29 or 28 days. The month's int value goes through
            // String.valueOf so it can be compared with these string lists.
            String[] bigMonths = {"1", "3", "5", "7", "8", "10", "12"};
            String[] littleMonths = {"4", "6", "9", "11"};
            List<String> bigMonth = Arrays.asList(bigMonths);
            List<String> littleMohth = Arrays.asList(littleMonths);
            int year_num = year.getValue();
            if (bigMonth.contains(String.valueOf(month.getValue()))) {
                day.setMaxValue(31);
            } else if (littleMohth.contains(String.valueOf(month.getValue()))) {
                day.setMaxValue(30);
            } else {
                // Gregorian leap-year rule: 2024 is divisible by 4 and not by 100, so it gives 29.
                // 2023 fails both tests and gives 28. 2000 passes the 400 test and gives 29.
                if ((year_num % 4 == 0 && year_num % 100 != 0)
                        || (year_num % 400 == 0)) {
                    day.setMaxValue(29);
                } else {
                    day.setMaxValue(28);
                }
            }
        }

    }
}
