/*
 * Shows a bottom-sheet picker with two string wheels and sends the confirmed pair to a
 * ResultListener. setLeftItems fills the left wheel. When setRightItems has supplied both a right
 * list and a ChildItemsProvider, each left change rebuilds the right wheel from the provider's
 * list for the new left value, keeping the old right value if it is still present. The leftValue
 * and rightValue fields are kept current by the wheel listeners, and onClick reads them on
 * confirm. setFormatEnabled must be called before the setters, because each adapter reads
 * formatEnabled when it is built.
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

public class FSDoubleLinkageWheelDialog extends BottomSheetDialog implements View.OnClickListener {
    private static final String TAG = FSDoubleLinkageWheelDialog.class.getSimpleName();
    private Context context;
    private TextView titleText;
    private FlowersWheelView leftWheel;
    private FlowersWheelView rightWheel;
    private TextView confirmButton, cancelButton;
    private DoubleLinkageAdapter leftAdapter, rightAdapter;
    /**
     * Current selections. Each starts at its default item and is updated on every wheel change and
     * scroll end; rightValue stays null until setRightItems runs with a non-empty array.
     */
    private String leftValue, rightValue;
    /**
     * Read by each adapter's constructor and by both text-view update methods; when false, the
     * item views only change size.
     */
    private boolean formatEnabled = false;
    /**
     * Consulted by the left wheel's change listener; while it is null, the right list stays as
     * given.
     */
    private ChildItemsProvider childProvider;
    private View.OnClickListener cancelListener;
    private ResultListener resultListener;

    /**
     * Inflates the shared two-wheel layout with the wheel style and looks up its views at once, so
     * the setters can be called before the dialog is shown.
     */
    public FSDoubleLinkageWheelDialog(Context context) {
        super(context, R.style.Dialog_FS_Wheel);
        this.context = context;
        setContentView(R.layout.fs_wheel_dialog_double_linkage_layout);
        initViews();
    }

    private void initViews() {
        titleText = findViewById(R.id.dialogTitle);
        leftWheel = findViewById(R.id.leftWheel);
        rightWheel = findViewById(R.id.rightWheel);
        confirmButton = findViewById(R.id.confirmButton);
        cancelButton = findViewById(R.id.cancelButton);
        // The right wheel stays hidden until setRightItems makes it visible, so a dialog given
        // only left items shows one wheel.
        rightWheel.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Shows only the part of the title before the first '#', e.g. "Height#cm" gives "Height". An
     * empty or null title leaves the current title text unchanged.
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
     * 设置左边滚轮默认显示数据
     *
     * @param items             左边数据源
     * @param defaultLeftIndex  设置默认显示的左边滚轮数据item
     */
    public void setLeftItems(Object[] items, int defaultLeftIndex) {
        // Null or empty arrays are ignored. Otherwise defaultLeftIndex must be a valid index and
        // every item must be a String, since items are cast when read.
        if (items != null && items.length > 0) {
            leftValue = (String) items[defaultLeftIndex];
            leftAdapter = new DoubleLinkageAdapter(context, items, defaultLeftIndex);
            leftWheel.setVisibleItems(2);
            leftWheel.setViewAdapter(leftAdapter);
            leftWheel.setCurrentItem(defaultLeftIndex);
            // Each left change records the new text, resizes the left item views and, if linkage
            // is set up, swaps in a new right adapter.
            leftWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(FlowersWheelView wheel, int oldValue, int newValue) {
                    String currentText = (String) leftAdapter.getItemText(wheel
                            .getCurrentItem());
                    leftValue = currentText;
                    updateLeftTextViews(currentText, leftAdapter);
                    int rightDefaultIndex = 0;
                    // Both fields are checked at change time, so setRightItems may come before or
                    // after setLeftItems, as long as it runs before the user scrolls.
                    if (rightAdapter != null && childProvider != null) {
                        //右边数据需要根据左边选中项动态更新
                        Object[] childItems = childProvider.getChildItems(currentText);
                        //首项为"不限"时 从第二项开始查找之前的选中项
                        int startIndex = 0;
                        // When the child list starts with "不限" and has more entries, the search
                        // skips index 0. A match there would be index 0, which is also the
                        // fallback, so the result is the same.
                        if (childItems.length > 1 && "不限".equals(childItems[0])) {
                            startIndex = 1;
                        }
                        //获取上一个滚轮的数据后 需要保持之前选中项
                        for (int i = startIndex; i < childItems.length; i++) {
                            if (rightValue != null && rightValue.equals(childItems[i])) {
                                rightDefaultIndex = i;
                                break;
                            }
                        }
                        // An empty child list leaves rightValue null and gives the right wheel an
                        // adapter with no items.
                        rightValue = childItems.length > 0 ? (String) childItems[rightDefaultIndex] : null;
                        // The right wheel's listeners read the rightAdapter field at event time,
                        // so they follow this replacement adapter.
                        rightAdapter = new DoubleLinkageAdapter(context, childItems, rightDefaultIndex);
                        rightWheel.setVisibleItems(2);
                        rightWheel.setViewAdapter(rightAdapter);
                        rightWheel.setCurrentItem(rightDefaultIndex);
                    }
                }
            });
            // When scrolling stops, the left value is read again and the left adapter's views are
            // matched through updateRightTextViews, which compares real text when formatting is
            // on.
            leftWheel.addScrollingListener(new OnWheelEventListener() {
                @Override
                public void onScrollingStarted(FlowersWheelView wheel) {
                }

                @Override
                public void onScrollingFinished(FlowersWheelView wheel) {
                    String currentText = (String) leftAdapter.getItemText(wheel.getCurrentItem());
                    leftValue = currentText;
                    updateRightTextViews(currentText, leftAdapter);
                }
            });
        }
    }

    /**
     * 设置右边滚轮默认显示数据
     *
     * @param items            右边数据源
     * @param defaultRightIndex  设置默认显示的右边滚轮数据item
     * @param childProvider    根据左边选中项提供右边数据 需要入参 ChildItemsProvider
     */
    public void setRightItems(Object[] items, int defaultRightIndex, FSDoubleLinkageWheelDialog.ChildItemsProvider childProvider) {
        // Null or empty arrays are ignored. A null childProvider keeps any provider set earlier;
        // with none set, the right list never changes.
        if (items != null && items.length > 0) {
            if (childProvider != null) {
                this.childProvider = childProvider;
            }
            rightValue = (String) items[defaultRightIndex];
            rightAdapter = new DoubleLinkageAdapter(context, items, defaultRightIndex);
            // Undoes the GONE set in initViews.
            rightWheel.setVisibility(View.VISIBLE);
            rightWheel.setVisibleItems(2);
            rightWheel.setViewAdapter(rightAdapter);
            rightWheel.setCurrentItem(defaultRightIndex);
            rightWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(FlowersWheelView wheel, int oldValue, int newValue) {
                    // Reads rightAdapter at event time, which may be an adapter created by the
                    // left wheel's listener.
                    String currentText = (String) rightAdapter.getItemText(wheel.getCurrentItem());
                    rightValue = currentText;
                    // Highlights by displayed text, the same way the left wheel's change listener
                    // does.
                    updateLeftTextViews(currentText, rightAdapter);
                }
            });
            rightWheel.addScrollingListener(new OnWheelEventListener() {
                @Override
                public void onScrollingStarted(FlowersWheelView wheel) {
                }

                @Override
                public void onScrollingFinished(FlowersWheelView wheel) {
                    String currentText = (String) rightAdapter.getItemText(wheel.getCurrentItem());
                    rightValue = currentText;
                    Log.d(TAG, "right  onScrollingFinished-->" + rightValue);
                    updateRightTextViews(currentText, rightAdapter);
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
     * A null argument is ignored, so it cannot clear a listener that was set earlier.
     */
    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null) {
            this.cancelListener = listener;
        }
    }

    /**
     * A null argument is ignored, as in setCancelListener.
     */
    public void setResultListener(ResultListener listener) {
        if (listener != null) {
            this.resultListener = listener;
        }
    }

    /**
     * Walks the item views the adapter has handed out and compares each view's displayed text with
     * currentText. The matching view gets the large size, and when formatting is on it is first
     * passed currentText through setFormatText; every other view gets the normal size. Each view
     * must be a FlowersTextViewForWheel, or the cast throws.
     */
    public void updateLeftTextViews(String currentText, DoubleLinkageAdapter adapter) {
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
     * Sizes views the same way as updateLeftTextViews. With formatting on, the match is found by
     * getRealText and setFormatText is not called; with formatting off, the displayed text is
     * compared.
     */
    public void updateRightTextViews(String currentText, DoubleLinkageAdapter adapter) {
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
     * Reads the wheel's current position rather than leftValue. setLeftItems must have run with a
     * non-empty array, or leftAdapter is null.
     */
    public String getLeftSelection() {
        String currentName = (String) leftAdapter.getItemText(leftWheel.getCurrentItem());
        return currentName;
    }

    /**
     * Confirm passes both stored values, and rightValue may be null; cancel forwards the click to
     * cancelListener. Neither branch dismisses the dialog here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmButton) {
            if (resultListener != null) {
                Log.d(TAG, "onclick positive  rightWheelResult-->" + rightValue);
                resultListener.onResult(leftValue, rightValue);
            }
        } else if (v.getId() == R.id.cancelButton) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
    }

    /**
     * An inner class, so its constructor can read formatEnabled. It hands the item layout, the
     * starting index and both text sizes to AbstractWheelAdapter, and binds text to the wheelText
     * view.
     */
    public class DoubleLinkageAdapter extends AbstractWheelAdapter {
        private Object[] items;

        public DoubleLinkageAdapter(Context context, Object items[], int current) {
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
            // Items are cast to String, so any other element type throws ClassCastException here.
            return (String)items[index];
        }
    }

    public static interface ResultListener {
        void onResult(String leftResult, String rightResult);
    }

    public static interface ChildItemsProvider {
        /**
         * Called with the newly selected left text. It must return a non-null array, which may be
         * empty.
         */
        Object[] getChildItems(String leftResult);
    }
}
