/*
 * Shows a dialog with one scrolling wheel of text options and reports the chosen option to the
 * listener on confirm. The option list depends on the DialogType, and the wheel starts on the
 * entry that equals the passed value. onCreate loads items first and then builds
 * StringWheelAdapter over them and positions the wheel, so loadItems must run before findItemIndex
 * or the adapter touch items. Whenever the wheel changes or stops scrolling, highlightItem makes
 * the current entry's text larger and every other entry's text smaller. setTitle and setSubtitle
 * only take effect once onCreate has bound the text views.
 */
package com.cyvaza.courtship.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.lib.framework.plist.manager.PlistDataManager;
import com.cyvaza.courtship.lib.framework.widget.adapter.WheelTextAdapter;
import com.cyvaza.courtship.lib.framework.widget.views.OnWheelChangedListener;
import com.cyvaza.courtship.lib.framework.widget.views.OnWheelScrollListener;
import com.cyvaza.courtship.lib.framework.widget.views.WheelView;
import com.cyvaza.courtship.user.R;
import com.cyvaza.courtship.user.listener.OnItemSelectedListener;
import com.cyvaza.courtship.user.util.UserDialogLogTag;

import java.util.ArrayList;

/**
 * 用户模块编辑界面，单列（一种属性）选择器弹窗类
 */
public class LibUserOneListDialog extends Dialog implements View.OnClickListener {
    private static final String logTag = UserDialogLogTag.class.getSimpleName();
    private Context context;
    private WheelView wheelView;
    private StringWheelAdapter adapter;

    /**
     * Sets the starting entry. findItemIndex compares it with items by exact string match.
     */
    private String value;

    private TextView titleView;
    private TextView subtitleView;

    private TextView confirmView;
    private TextView cancelView;

    private String[] items;
    private OnItemSelectedListener listener;

    private DialogType dialogType;

    /**
     * These sizes go to the adapter and to setTextSize in highlightItem: 23 for the current entry
     * and 17 for every other entry.
     */
    private int selectedTextSize = 23;
    private int normalTextSize = 17;
    /**
     * Holds the last confirmed entry and stays empty until confirm is clicked.
     */
    private String selectedValue = "";

    public enum DialogType {
        HEIGHT,         // 身高
        INCOME,         // 月收入
        EDUCATION,      // 学历
        MARITAL_STATUS, // 婚姻状态
        PROFESSIONAL,   // 职业
        SEX             // 性别
    }

    public LibUserOneListDialog(Context context, DialogType dialogType, String value, OnItemSelectedListener listener) {
        super(context, R.style.WheelDialog);
        this.context = context;
        this.dialogType = dialogType;
        this.listener = listener;
        this.value = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_user_dialog_one_list_layout);

        wheelView = (WheelView) findViewById(R.id.wv_data_one_list_dialog_lib_user);
        titleView = (TextView) findViewById(R.id.tv_title_one_list_dialog_lib_user);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle_one_list_dialog_lib_user);
        confirmView = (TextView) findViewById(R.id.tv_confirm_one_list_dialog_lib_user);
        cancelView = (TextView) findViewById(R.id.tv_cancel_one_list_dialog_lib_user);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        loadItems();
        // The initial index is computed twice, once for the adapter's highlighted item and once
        // for the wheel position. Both calls use the same value and items, so the first highlight
        // matches the selected row.
        adapter = new StringWheelAdapter(context, items, findItemIndex(value), selectedTextSize, normalTextSize);
        // Three rows are visible at a time.
        wheelView.setVisibleItems(3);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(findItemIndex(value));

        // Both the changing listener and the scrolling listener re-run highlightItem on the entry
        // at getCurrentItem. Text sizes therefore follow the wheel while it moves and again when
        // scrolling finishes.
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, adapter);
            }
        });

        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, adapter);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button reports a choice. Cancel, or any other view using this listener,
        // just dismisses.
        if (view == confirmView) {
            int position = wheelView.getCurrentItem();
            // position indexes the same array the adapter shows, so the reported string and index
            // always belong together.
            selectedValue = items[position];

            if (listener != null) {
                listener.onItemSelected(selectedValue, position);
            }
        }
        dismiss();
    }

    //根据滑动时候，重新改变除当前item外其他item的大小
    public void highlightItem(String currentText, StringWheelAdapter adapter) {
        // Matching is by text, not by index, so if two entries share the same text both get the
        // selected size. Only the views the adapter returns from getItemViews are resized.
        ArrayList<View> views = adapter.getItemViews();
        int size = views.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) views.get(i);
            String currText = textView.getText().toString();
            if (currentText.equals(currText)) {
                textView.setTextSize(selectedTextSize);
            } else {
                textView.setTextSize(normalTextSize);
            }
        }
    }

    //装入数据
    public void loadItems() {
        // Five types read their values from PlistDataManager by a numeric key, while HEIGHT reads
        // a string array resource. Every enum constant has a case, so items is set for every
        // DialogType.
        switch (dialogType) {
            case EDUCATION:
                items = PlistDataManager.getInstance().getValues(104);
                break;
            case INCOME:
                items = PlistDataManager.getInstance().getValues(114);
                break;
            case PROFESSIONAL:
                items = PlistDataManager.getInstance().getValues(107);
                break;
            case MARITAL_STATUS:
                items = PlistDataManager.getInstance().getValues(132);
                break;
            case SEX:
                items = PlistDataManager.getInstance().getValues(2);
                break;
            case HEIGHT:
                items = context.getResources().getStringArray(R.array.csf_height_array);
                break;

        }
    }

    //寻找所选择数据的下标
    public int findItemIndex(String value) {
        // For HEIGHT, a value equal to the localized "please select" string maps to index 0 before
        // the search. value is dereferenced here, so it must be non-null for HEIGHT.
        switch (dialogType) {
            case HEIGHT:
                if (value.equalsIgnoreCase(getStringById(R.string.lib_user_please_select))) {
                    return 0;
                }
        }

        // This is a linear, case-sensitive search. A value that is not in the list, such as "abc",
        // falls back to index 0 and preselects the first item.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Wheel adapter over a fixed String array. Each item's text goes into the view with id
     * tempValue inside dialog_wheel_item, and the starting index and both text sizes are passed to
     * WheelTextAdapter.
     */
    private class StringWheelAdapter extends WheelTextAdapter {
        String[] items;

        protected StringWheelAdapter(Context context, String[] items, int currentItem, int selectedSize, int normalSize) {
            super(context,R.layout.dialog_wheel_item,0,currentItem,selectedSize,normalSize,false);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The count comes from the array this adapter was given, which in onCreate is the
            // dialog's items.
            return items.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items[index];
        }
    }

    public void setTitle(String title) {
        // Called before onCreate, this finds a null view and does nothing, so set the title after
        // show().
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSubtitle(String subtitle) {
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
    }

    private String getStringById(int redId) {
        return context.getString(redId);
    }
}
