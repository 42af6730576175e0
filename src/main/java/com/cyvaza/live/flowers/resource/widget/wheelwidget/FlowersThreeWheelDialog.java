/*
 * A bottom-sheet dialog where the user picks a date by turning year, month and day wheels, with
 * labels such as "1990年", "3月" and "15日". The constructor parses an initial "year-month-day"
 * string into the year, month and day fields and derives monthCount and dayCount from them. It
 * then builds the wheels in the order year, month, day, because each list's length comes from
 * counts set by the step before. Wheel change listeners parse the chosen label back into an int,
 * rebuild the lower wheels and refresh dateCode. The confirm button hands dateCode and the date
 * parts to the confirm listener.
 */
package com.cyvaza.live.flowers.resource.widget.wheelwidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util.StringUtils;

import lib.live.common.component.widget.date.DateCodeFormatter;
import lib.live.common.component.widget.wheel.view.adapter.ArrayWheelAdapter;
import app.flowers.wheel.listener.OnWheelEventListener;
import app.flowers.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements OnClickListener itself so both the confirm and cancel views route through onClick.
 */
public class FlowersThreeWheelDialog extends BottomSheetDialog implements View.OnClickListener{

    /**
     * 当前上下文环境
     */
    private Context context;
    /** 年 */
    private FlowersWheelView yearWheel;
    /** 月 */
    private FlowersWheelView monthWheel;
    /** 日 */
    private FlowersWheelView dayWheel;
    /** 年 */
    private int year = getMaxYear();
    /** 月 */
    private int month = 1;
    /** 日 */
    private int day = 1;
    /** 年 */
    private ArrayList<String> yearList = new ArrayList<>();
    /** 月 */
    private ArrayList<String> monthList = new ArrayList<>();
    /** 日 */
    private ArrayList<String> dayList = new ArrayList<>();
    /** 年 */
    private WheelTextAdapter yearAdapter;
    /** 月 */
    private WheelTextAdapter monthAdapter;
    /** 日 */
    private WheelTextAdapter dayAdapter;
    /** 年，例如：1978年 */
    private String yearText;
    /** 月，例如：1月 */
    private String monthText;
    /** 日，例如：15日 */
    private String dayText;
    /** 天数 */
    private int dayCount;
    /** 月，例如：1~12 */
    private int monthCount;

    /**
     * 选中项是否以格式化文本显示
     */
    private boolean realTextMode = false;

    /**
     * Built by DateCodeFormatter from month and day only, never from year. It is refreshed by
     * setDate and by the month, day and some year wheel changes, and it is passed first to the
     * confirm listener.
     */
    private String dateCode;

    /**
     * Order matters here. setContentView must run before setupWindow and initViews, which find
     * views in that layout. parseInitialDate must run before initViews, because it sets year,
     * month, day, monthCount and dayCount, which the wheels are built from.
     */
    public FlowersThreeWheelDialog(Context context, String previousDate) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        setContentView(R.layout.flowers_three_wheel_dialog_layout);
        parseInitialDate(previousDate);
        setupWindow();
        initViews();
    }

    private void updateDateCode(int month , int day){
        dateCode = DateCodeFormatter.formatDateCode(month, day);
    }

    /**
     * Returns the text before the first match of keyword, or an empty string when keyword is
     * absent; for example "1990年" with "年" gives "1990". Callers pass the result to
     * Integer.parseInt, so a label without the keyword throws NumberFormatException.
     */
    private String substringBefore(String text, String keyword){
        String result = "";
        if(text.contains(keyword)){
            result=text.split(keyword)[0];
        }
        return result;
    }

    /**
     * getYearIndex also sets monthCount, and getMonthIndex recomputes dayCount. Each index lookup
     * therefore has to run before the populate call that reads that count, which is the order used
     * below.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.allLayout);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_activity_in);
        rootLayout.setAnimation(animation);
        animation.start();
        titleView = findViewById(R.id.titleView);
        yearWheel = findViewById(R.id.wheel_year);
        dayWheel = findViewById(R.id.wheel_day);
        monthWheel = findViewById(R.id.wheel_month);
        confirmView = findViewById(R.id.confirm);
        cancelView = findViewById(R.id.cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        populateYears();
        // Index 0 is the newest year, so with a newest year of Y the stored year Y−10 maps to
        // index 10.
        setupYearWheel(yearList, getYearIndex(year));
        populateMonths(monthCount);
        setupMonthWheel(monthList, getMonthIndex(month));
        populateDays(dayCount);
        // day is passed unchanged because setupDayWheel treats its index as one-based; day 15
        // selects position 14, the label "15日".
        setupDayWheel(dayList, day);
    }

    /**
     * Makes the bottom-sheet container transparent and non-hideable, so it cannot be swiped away.
     * It also sets the colour of the outside touch area and applies the window animation style.
     */
    private void setupWindow() {
        FrameLayout dialogContentView = findViewById(R.id.design_bottom_sheet);
        dialogContentView.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior b = BottomSheetBehavior.from(dialogContentView);
        b.setHideable(false);
        Window window = getWindow();
        View view = window.findViewById(R.id.touch_outside);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_00_transparent));
        window.setWindowAnimations(R.style.dialogAnim);
    }

    /**
     * Accepts strings such as "1990-03-15" split on "-". The first two parts set year and month
     * and an optional third sets day; missing or empty parts keep the defaults 1995, 1 and 1.
     * "1990-3" gives 1990, 3, 1, and a string that is empty or has no dash keeps all three
     * defaults. A non-numeric part throws NumberFormatException out of parseInt.
     */
    private void parseInitialDate(String previousDate) {
        int day = 1;
        int month = 1;
        int year = 1995;
        String[] resultArray;
        if (!TextUtils.isEmpty(previousDate) && previousDate.contains("-")) {
            resultArray = previousDate.split("-");
            if (resultArray.length >= 2) {
                if (!StringUtils.isEmptyOrNull(resultArray[0])) {
                    year = Integer.parseInt(resultArray[0]);
                }
                if (!StringUtils.isEmptyOrNull(resultArray[1])) {
                    month = Integer.parseInt(resultArray[1]);
                }
                if (resultArray.length > 2 && !StringUtils.isEmptyOrNull(resultArray[2])) {
                    day = Integer.parseInt(resultArray[2]);
                }
            }
        } else {
            try {
                Calendar.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.setDate(year, month, day);
    }

    /**
     * Stores the date and derives monthCount: getMaxMonth for the newest year, otherwise 12. It
     * then derives dayCount for that year and month and refreshes dateCode. Only fields change
     * here; wheels already on screen are not rebuilt.
     */
    public void setDate(int year, int month, int day) {
        yearText = year + "年";
        monthText = month + "月";
        dayText = day + "日";
        this.year = year;
        this.month = month;
        this.day = day;
        if (year == this.getMaxYear()) {
            this.monthCount = this.getMaxMonth();
        } else {
            this.monthCount = 12;
        }

        this.updateDayCount(year, month);
        updateDateCode(this.month,this.day);
    }

    /**
     * The newest year offered is the current year minus 19.
     */
    public int getMaxYear() {
        // Read from the device clock on every call, so a clock year of Y gives Y−19.
        return Calendar.getInstance().get(Calendar.YEAR) - 19;
    }

    public int getMaxMonth() {
        return 12;
    }

    /**
     * Used by updateDayCount as the day count when the year is getMaxYear and the month is
     * getMaxMonth.
     */
    public int getMaxDayOfMonth() {
        return 31;
    }

    /**
     * Appends labels from getMaxYear down to 1919, getMaxYear−1918 entries in all, newest first.
     * The list is not cleared, so a second call appends a second run.
     */
    public void populateYears() {
        for (int i = getMaxYear(); i > 1918; i--) {
            yearList.add(i + "年");
        }
    }

    /**
     * Clears and refills the list with 1月 to monthCount; a count of 0 leaves it empty, and
     * setupMonthWheel then does nothing.
     */
    public void populateMonths(int monthCount) {
        monthList.clear();
        for (int i = 1; i <= monthCount; i++) {
            monthList.add(i + "月");
        }
    }

    /**
     * Clears and refills 1日 to dayCount; like months, a count of 0 leaves an empty list that
     * setupDayWheel skips.
     */
    public void populateDays(int dayCount) {
        dayList.clear();
        for (int i = 1; i <= dayCount; i++) {
            dayList.add(i + "日");
        }
    }

    /**
     * index must lie within the list. The label at index becomes yearText, and a new adapter is
     * attached with the wheel positioned at index. Listeners are then registered: the change
     * listener reacts to each item change, and the scroll listener restyles items once scrolling
     * stops.
     */
    public void setupYearWheel(ArrayList<String> yearTextList, int index) {
        if (yearTextList != null && yearTextList.size() > 0) {
            yearText = yearTextList.get(index);
            yearAdapter = new WheelTextAdapter(context, yearTextList, index);
            yearWheel.setVisibleItems(2);
            yearWheel.setViewAdapter(yearAdapter);
            yearWheel.setCurrentItem(index);
            yearWheel.addChangeListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(FlowersWheelView wheel, int oldValue, int newValue) {
                    FlowersThreeWheelDialog.this.yearText = yearAdapter.getItem(wheel.getCurrentItem()).toString();
                    updateItemStyles(yearText, yearAdapter);
                    year = Integer.parseInt(substringBefore(yearText, "年"));
                    // Called only for its side effect of setting monthCount for the new year
                    // before populateMonths reads it.
                    getYearIndex(year);
                    populateMonths(monthCount);
                    // Rebuilds the month wheel at index 5, the sixth label, "6月".
                    setupMonthWheel(monthList, 5);
                    String monthText = monthAdapter.getItem(monthWheel.getCurrentItem()).toString();
                    // Days are rebuilt only when the month wheel now shows "6月". getMonthIndex
                    // then recomputes dayCount, and the day wheel is rebuilt on one-based index 14
                    // ("14日"). The day field is not changed here, so dateCode keeps the previously
                    // stored day.
                    if ("6月".equals(monthText)) {
                        month = Integer.parseInt(substringBefore(monthText, "月"));
                        getMonthIndex(month);
                        populateDays(dayCount);
                        setupDayWheel(dayList, 14);
                        updateDateCode(month,day);
                    }
                }
            });

            yearWheel.addScrollListener(new OnWheelEventListener() {

                @Override
                public void onScrollingStarted(FlowersWheelView wheel) {

                }

                @Override
                public void onScrollingFinished(FlowersWheelView wheel) {
                    yearText = yearAdapter.getItem(wheel.getCurrentItem()).toString();
                    updateItemStylesOnScroll(yearText, yearAdapter);
                }

            });
        }
    }

    /**
     * Clamps a year above getMaxYear down to it and sets monthCount, then counts down from the
     * newest year to find the year's position. With newest year Y, year Y−5 gives 5; a year at or
     * below 1918 finds no match and returns the full list length.
     */
    public int getYearIndex(int year) {
        int index = 0;
        if (year > getMaxYear()) {
            year = getMaxYear();
        }
        if (year != getMaxYear()) {
            monthCount = 12;
        } else {
            monthCount = getMaxMonth();
        }

        for (int i = getMaxYear(); i > 1918; i--) {
            if (i == year) {
                return index;
            } else {
                index++;
            }
        }
        return index;
    }

    /**
     * Works like setupYearWheel, but index is zero-based into the month list and a change rebuilds
     * only the day wheel.
     */
    public void setupMonthWheel(ArrayList<String> monthTextList, int index) {
        if (monthTextList != null && monthTextList.size() > 0) {
            monthText = monthTextList.get(index);
            monthAdapter = new WheelTextAdapter(context, monthTextList, index);
            monthWheel.setVisibleItems(2);
            monthWheel.setViewAdapter(monthAdapter);
            monthWheel.setCurrentItem(index);

            monthWheel.addChangeListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(FlowersWheelView wheel, int oldValue, int newValue) {
                    monthText = monthAdapter.getItem(wheel.getCurrentItem()).toString();
                    updateItemStyles(monthText, monthAdapter);
                    month = Integer.parseInt(substringBefore(monthText, "月"));
                    // Called for its side effect: it recomputes dayCount for the stored year and
                    // the new month before populateDays.
                    getMonthIndex(month);
                    populateDays(dayCount);
                    // Positions the rebuilt day wheel on one-based index 14, the label "14日".
                    setupDayWheel(dayList, 14);
                    updateDateCode(month,day);
                }
            });

            monthWheel.addScrollListener(new OnWheelEventListener() {

                @Override
                public void onScrollingStarted(FlowersWheelView wheel) {

                }

                @Override
                public void onScrollingFinished(FlowersWheelView wheel) {
                    monthText = monthAdapter.getItem(wheel.getCurrentItem()).toString();
                    updateItemStylesOnScroll(monthText, monthAdapter);
                }

            });
        }
    }

    /**
     * Recomputes dayCount first, then returns month−1 for months below monthCount. Otherwise it
     * returns monthCount−1, so month 3 gives 2 and month 12 with monthCount 12 gives 11.
     */
    public int getMonthIndex(int month) {
        int index = 0;
        updateDayCount(year, month);
        for (int i = 1; i < monthCount; i++) {
            if (month == i) {
                return index;
            } else {
                index++;
            }
        }
        return index;
    }

    /**
     * index is one-based and must be between 1 and the list size, since one is subtracted before
     * get and setCurrentItem. The wheel is also made visible here.
     */
    public void setupDayWheel(ArrayList<String> dayTextList, int index) {
        if (dayTextList != null && dayTextList.size() > 0) {
            dayText = dayTextList.get(index - 1);
            dayAdapter = new WheelTextAdapter(context, dayTextList, index - 1);
            dayWheel.setVisibility(View.VISIBLE);
            dayWheel.setVisibleItems(2);
            dayWheel.setViewAdapter(dayAdapter);
            dayWheel.setCurrentItem(index - 1);

            dayWheel.addChangeListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(FlowersWheelView wheel, int oldValue, int newValue) {
                    dayText = dayAdapter.getItem(wheel.getCurrentItem()).toString();
                    updateItemStyles(dayText, dayAdapter);
                    day = Integer.parseInt(substringBefore(dayText, "日"));
                    updateDateCode(month,day);
                }
            });

            dayWheel.addScrollListener(new OnWheelEventListener() {

                @Override
                public void onScrollingStarted(FlowersWheelView wheel) {

                }

                @Override
                public void onScrollingFinished(FlowersWheelView wheel) {
                    dayText = dayAdapter.getItem(wheel.getCurrentItem()).toString();
                    updateItemStylesOnScroll(dayText, dayAdapter);
                }

            });
        }
    }

    public boolean isRealTextMode() {
        return realTextMode;
    }

    /**
     * Adapters copy this flag when they are built, while updateItemStyles reads it on each call,
     * so a change reaches only adapters created afterwards.
     */
    public void setRealTextModeFlag(boolean value) {
        realTextMode = value;
    }

    /**
     * Receives dateCode, the year as a decimal string, and the month and day zero-padded to two
     * digits.
     */
    public interface OnConfirmListener {
        void onConfirm(String dateCode, String year, String month, String day);
    }

    /** OnConfirmListener under the names the profile editor uses. */
    public interface OnDateSelectedListener {
        void onDateSelected(String dateCode, String year, String month, String day);
    }

    /**
     * Adapts the listener through a method reference. A null argument leaves any earlier confirm
     * listener in place.
     */
    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        if (listener != null)
            setConfirmListener(listener::onDateSelected);
    }

    /**
     * When null, tapping confirm does nothing.
     */
    private OnConfirmListener confirmListener;

    private View.OnClickListener cancelListener;

    private TextView cancelView;

    private TextView confirmView;

    private LinearLayout rootLayout;
    private TextView titleView;


    /**
     * A null argument is ignored and the previous cancel listener stays.
     */
    public void setCancelClickListener(View.OnClickListener clickListener) {
        if (clickListener != null)
            this.cancelListener = clickListener;
    }

    /** setCancelClickListener and setTitleText under the names the profile editor calls. */
    public void setCloseListener(View.OnClickListener clickListener) { setCancelClickListener(clickListener); }

    /**
     * Forwards both arguments to setTitleText.
     */
    public void setTitle(String title, String titleTextSize) { setTitleText(title, titleTextSize); }

    public void setConfirmListener(OnConfirmListener clickListener) {
        if (clickListener != null)
            this.confirmListener = clickListener;
    }

    /**
     * Every item view must be a FlowersTextViewForWheel, or the cast throws. The item whose
     * displayed text equals currentText gets the large size and the rest the normal size. In
     * real-text mode the match also receives setFormatText, and sizes go through
     * setTextSizeAndText.
     */
    public void updateItemStyles(String currentText, WheelTextAdapter adapter) {
        ArrayList<View> items = adapter.getItemViews();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            View item = items.get(i);
            FlowersTextViewForWheel textView = (FlowersTextViewForWheel) item;
            String originalText = textView.getText().toString();
            if (realTextMode) {
                if (currentText.equals(originalText)) {
                    textView.setFormatText(currentText);
                    textView.setTextSizeAndText(FlowersTextViewForWheel.largeTextSize);
                } else {
                    textView.setTextSizeAndText(FlowersTextViewForWheel.normalTextSize);
                }
            } else {
                if (currentText.equals(originalText)) {
                    textView.setTextSize(FlowersTextViewForWheel.largeTextSize);
                } else {
                    textView.setTextSize(FlowersTextViewForWheel.normalTextSize);
                }
            }
        }
    }


    /**
     * Same as updateItemStyles, except that in real-text mode it compares currentText with
     * getRealText() instead of the displayed text and does not call setFormatText.
     */
    public void updateItemStylesOnScroll(String currentText, WheelTextAdapter adapter) {
        ArrayList<View> items = adapter.getItemViews();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            View item = items.get(i);
            FlowersTextViewForWheel textView = (FlowersTextViewForWheel) item;
            String originalText = textView.getText().toString();
            if (realTextMode) {
                if (currentText.equals(textView.getRealText())) {
                    textView.setTextSizeAndText(FlowersTextViewForWheel.largeTextSize);
                } else {
                    textView.setTextSizeAndText(FlowersTextViewForWheel.normalTextSize);
                }
            } else {
                if (currentText.equals(originalText)) {
                    textView.setTextSize(FlowersTextViewForWheel.largeTextSize);
                } else {
                    textView.setTextSize(FlowersTextViewForWheel.normalTextSize);
                }
            }
        }
    }


    /**
     * Shows only the part before the first "#", so "Birthday#x" shows "Birthday". A null or empty
     * title leaves the current title unchanged.
     */
    public void setTitleText(String tempTitleText, String tempTitleTextSize) {
        if (!TextUtils.isEmpty(tempTitleText) && tempTitleText.contains("#")) {
            String[] s = tempTitleText.split("#");
            titleView.setText(s[0]);
        } else if (!TextUtils.isEmpty(tempTitleText)) {
            titleView.setText(tempTitleText);
        }
    }

    /**
     * Plays the exit animation and calls the superclass dismiss only in onAnimationEnd, so the
     * dialog stays visible until the animation finishes.
     */
    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_activity_out);
        rootLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FlowersThreeWheelDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Uses the Gregorian leap-year rule: divisible by 4 but not by 100, or divisible by 400, so
     * 2000 gives February 29 days and 1900 gives 28. The switch reads only currentMonth, so each
     * of the twelve passes assigns the same value, and a month outside 1 to 12 leaves dayCount
     * unchanged.
     */
    public void updateDayCount(int currentYear, int currentMonth) {
        boolean isRunYear = (currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0;
        for (int i = 1; i <= 12; i++) {
            switch (currentMonth) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    dayCount = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    dayCount = 30;
                    break;
                case 2:
                    if (isRunYear) {
                        dayCount = 29;
                    } else {
                        dayCount = 28;
                    }
                    break;
                default:
                    break;
            }
        }
        // For the newest year with month getMaxMonth (12), dayCount becomes getMaxDayOfMonth, 31,
        // the same value December already gets.
        if (currentYear == getMaxYear() && currentMonth == getMaxMonth()) {
            dayCount = getMaxDayOfMonth();
        }
    }

    /**
     * Confirm pads month and day to two digits, so 3 becomes "03" and 11 stays "11". Cancel only
     * forwards the click and does not dismiss the dialog itself.
     */
    @Override
    public void onClick(View v){
        if(v.getId() == R.id.confirm){
            if(confirmListener != null){
                String monthStr = month < 10 ? "0"+ month : ""+ month;
                String dayStr = day < 10 ? "0"+day : ""+day;
                confirmListener.onConfirm(dateCode,""+year,monthStr,dayStr);
            }
        }else if(v.getId() == R.id.cancel){
            if(cancelListener != null){
                cancelListener.onClick(v);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * A non-static inner class, so its constructor reads the dialog's current realTextMode. It
     * keeps the list it was given, so populateMonths or populateDays clearing that shared list
     * changes what an existing adapter reports until it is replaced.
     */
    public class WheelTextAdapter extends ArrayWheelAdapter{
        private ArrayList<String> items;
        public WheelTextAdapter(Context context , ArrayList<String> items, int currentItem){
            super(context, R.layout.flowers_wheel_item_layout,0,currentItem , FlowersTextViewForWheel.largeTextSize, FlowersTextViewForWheel.normalTextSize , realTextMode);
            this.items = items;
            setItemTextViewId(R.id.inner_item_textview);
        }

        @Override
        public int getItemsCount(){
            return items.size();
        }

        @Override
        public CharSequence getItem(int index){
            return items.get(index);
        }

        @Override
        public View getItemView(int index , View convertView, ViewGroup parent){
            // Delegates to ArrayWheelAdapter unchanged; the item views it creates are what
            // getItemViews later returns for restyling.
            return super.getItemView(index , convertView , parent);
        }


    }

}
