package lib.live.common.component.widget.wheel.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import flowers.lib.core.common.ui.dialog.wheel.adapter.AbstractWheelAdapter;

/**
 * The flowers wheel adapter under the names the date wheel uses: rows are given by getItem(index),
 * a row view by getItemView, and the text view inside the row layout by setItemTextViewId.
 */
public abstract class ArrayWheelAdapter extends AbstractWheelAdapter {

    public ArrayWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                             int maxTextSize, int minTextSize, boolean formatEnabled) {
        super(context, itemResource, itemTextResource, currentItem, maxTextSize, minTextSize, formatEnabled);
    }

    /** The text of one row. */
    public abstract CharSequence getItem(int index);

    @Override
    public CharSequence getItemText(int index) {
        return getItem(index);
    }

    public void setItemTextViewId(int textViewId) {
        setItemTextResource(textViewId);
    }

    /** The wheel asks for rows here; subclasses may wrap getItemView. */
    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return getItemView(index, convertView, parent);
    }

    public View getItemView(int index, View convertView, ViewGroup parent) {
        return super.getItem(index, convertView, parent);
    }
}
