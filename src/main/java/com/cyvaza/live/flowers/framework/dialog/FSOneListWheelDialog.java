/*
 * Shows a bottom-sheet picker with a single string wheel and reports the confirmed text to a
 * ResultListener. It reuses the two-wheel layout, hiding the left and right wheels and filling the
 * center one. setItems builds the adapter and registers listeners that keep selectedValue current
 * and resize the item views, and onClick reads selectedValue on confirm. setFormatEnabled must be
 * called before setItems, because the adapter reads formatEnabled when it is constructed.
 */
package com.cyvaza.live.flowers.framework.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersTextViewForWheel;
import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersWheelView;

import flowers.lib.core.common.ui.dialog.wheel.adapter.AbstractWheelAdapter;
import app.flowers.wheel.listener.OnWheelChangedListener;
import app.flowers.wheel.listener.OnWheelEventListener;

import java.util.ArrayList;

public class FSOneListWheelDialog extends BottomSheetDialog implements View.OnClickListener {
    private static final String TAG = FSOneListWheelDialog.class.getSimpleName();
    private Context context;
    private TextView titleText;
    /**
     * All three wheels come from the shared layout; only centerWheel is ever filled.
     */
    private FlowersWheelView hiddenLeftWheel, centerWheel, hiddenRightWheel;
    private TextView confirmButton, cancelButton;
    private OneListAdapter adapter;
    /**
     * Starts as the default item and is updated on each change and scroll end. It stays null if
     * setItems never runs with a non-empty array.
     */
    private String selectedValue;
    private boolean formatEnabled = false;
    private View.OnClickListener cancelListener;
    private ResultListener resultListener;
    private OneListAdapter emptyAdapter;

    public enum OneListWheelDialogType {
        HEIGHT, //身高
        WEIGHT, //体重
        WORK, //工作
        INCOME, //收入
        GOAL, //目的
        EXPECTATION //期望
    }

    /**
     * Inflates the layout and looks up its views at once, so setItems can be called before the
     * dialog is shown.
     */
    public FSOneListWheelDialog(Context context) {
        super(context, R.style.Dialog_FS_Wheel);
        this.context = context;
        setContentView(R.layout.fs_wheel_dialog_double_linkage_layout);
        initViews();
    }

    private void initViews() {
        titleText = findViewById(R.id.dialogTitle);
        hiddenLeftWheel = findViewById(R.id.leftWheel);
        centerWheel = findViewById(R.id.singleWheel);
        hiddenRightWheel = findViewById(R.id.rightWheel);
        confirmButton = findViewById(R.id.confirmButton);
        cancelButton = findViewById(R.id.cancelButton);
        hiddenLeftWheel.setVisibility(View.GONE);
        hiddenRightWheel.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Shows only the text before the first '#', e.g. "Weight#kg" gives "Weight". An empty or null
     * title leaves the title unchanged.
     */
    public void setTitle(String title, String text) {
        if (TextUtils.isEmpty(title) == false && title.contains("#")) {
            String[] array = title.split("#");
            titleText.setText(array[0]);
        } else {
            if (TextUtils.isEmpty(title) == false) {
                titleText.setText(title);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置中间滚轮默认显示数据
     *
     * @param items             数据源
     * @param defaultLeftHeight 设置默认显示数据item
     */
    public void setItems(Object[] items, int defaultLeftHeight) {
        // Null or empty arrays are ignored. Otherwise defaultLeftHeight must be a valid index and
        // every item must be a String.
        if (items != null && items.length > 0) {
            selectedValue = (String) items[defaultLeftHeight];
            adapter = new OneListAdapter(context, items, defaultLeftHeight);
            centerWheel.setVisibleItems(2);
            centerWheel.setViewAdapter(adapter);
            centerWheel.setCurrentItem(defaultLeftHeight);
            // On each change the new text is stored and the item views are resized by their
            // displayed text.
            centerWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(FlowersWheelView wheel, int oldValue, int newValue) {
                    String currentText = (String) adapter.getItemText(wheel
                            .getCurrentItem());
                    selectedValue = currentText;
                    updateCenterTextViews(currentText, adapter);
                }
            });
            // On scroll end, the views are matched through updateCenterTextViewsOnFinish, which
            // compares real text when formatting is on.
            centerWheel.addScrollingListener(new OnWheelEventListener() {
                @Override
                public void onScrollingStarted(FlowersWheelView wheel) {
                }

                @Override
                public void onScrollingFinished(FlowersWheelView wheel) {
                    String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                    selectedValue = currentText;
                    updateCenterTextViewsOnFinish(currentText, adapter);
                }
            });
        }
    }

    public boolean isFormatEnabled() {
        return formatEnabled;
    }

    public void setFormatEnabled(boolean formatEnabled) {
        this.formatEnabled = formatEnabled;
    }

    /**
     * A null argument is ignored, so it cannot clear a listener set earlier.
     */
    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null) {
            this.cancelListener = listener;
        }
    }

    public void setResultListener(ResultListener listener) {
        if (listener != null) {
            this.resultListener = listener;
        }
    }

    /**
     * Gives the view whose displayed text equals currentText the large size and all others the
     * normal size. Example: with views showing "169", "170" and "171" and currentText "170", only
     * "170" grows. When formatting is on, the match first gets setFormatText.
     */
    public void updateCenterTextViews(String currentText, OneListAdapter adapter) {
        ArrayList<View> items = adapter.getItemViews();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            View view = items.get(i);
            FlowersTextViewForWheel textView = (FlowersTextViewForWheel) view;
            String selectedText = textView.getText().toString();
            if (formatEnabled == true) {
                if (currentText.equals(selectedText)) {
                    textView.setFormatText(currentText);
                    textView.setTextSizeAndText(FlowersTextViewForWheel.largeTextSize);
                } else {
                    textView.setTextSizeAndText(FlowersTextViewForWheel.normalTextSize);
                }
            } else {
                if (currentText.equals(selectedText)) {
                    textView.setTextSize(FlowersTextViewForWheel.largeTextSize);
                } else {
                    textView.setTextSize(FlowersTextViewForWheel.normalTextSize);
                }
            }
        }
    }

    /**
     * Uses the same sizing, but with formatting on it matches by getRealText and skips
     * setFormatText.
     */
    public void updateCenterTextViewsOnFinish(String currentText, OneListAdapter adapter) {
        ArrayList<View> items = adapter.getItemViews();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            View view = items.get(i);
            FlowersTextViewForWheel textView = (FlowersTextViewForWheel) view;
            if (formatEnabled == true) {
                if (currentText.equals(textView.getRealText())) {
                    textView.setTextSizeAndText(FlowersTextViewForWheel.largeTextSize);
                } else {
                    textView.setTextSizeAndText(FlowersTextViewForWheel.normalTextSize);
                }
            } else {
                if (currentText.equals(textView.getText().toString())) {
                    textView.setTextSize(FlowersTextViewForWheel.largeTextSize);
                } else {
                    textView.setTextSize(FlowersTextViewForWheel.normalTextSize);
                }
            }
        }
    }

    /**
     * Confirm passes selectedValue, which may be null, and cancel forwards the click to
     * cancelListener; neither branch dismisses the dialog here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmButton) {
            if (resultListener != null) {
                Log.d(TAG, "onclick positive centerWheelResult-->" + selectedValue);
                resultListener.onResult(selectedValue);
            }
        } else if (v.getId() == R.id.cancelButton) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
    }


    /**
     * An inner class, so its constructor reads formatEnabled at build time. It passes the starting
     * index and both text sizes to AbstractWheelAdapter and binds text to wheelText.
     */
    public class OneListAdapter extends AbstractWheelAdapter {
        private Object[] items;

        public OneListAdapter(Context context, Object items[], int current) {
            super(context, R.layout.fs_wheel_item_textview, 0, current, FlowersTextViewForWheel.largeTextSize, FlowersTextViewForWheel.normalTextSize, formatEnabled);
            this.items = items;
            setItemTextResource(R.id.wheelText);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        public CharSequence getItemText(int index) {
            // A non-String item throws ClassCastException here.
            return (String) items[index];
        }
    }

    public static interface ResultListener {
        void onResult(String result);
    }
}
