package com.cyvaza.courtship.lib.framework.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import flowers.lib.core.common.ui.dialog.wheel.adapter.AbstractWheelAdapter;

/**
 * Text rows of a WheelView: each row is inflated from itemResource, its text view (setItemTextResource)
 * shows getItemText(index), at selectedSize on the current row and normalSize on the others. The
 * rows are made by the flowers wheel adapter (AbstractWheelAdapter), which keeps the text views it
 * made in getItemViews().
 */
public abstract class WheelTextAdapter {

    private final Rows rows;

    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                               int selectedSize, int normalSize, boolean formatEnabled) {
        rows = new Rows(context, itemResource, itemTextResource, currentItem, selectedSize, normalSize, formatEnabled);
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        rows.setItemTextResource(itemTextResource);
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        return rows.makeItem(index, cachedView, parent);
    }

    public ArrayList<View> getItemViews() {
        return rows.getItemViews();
    }

    public Context getContext() {
        return rows.getContext();
    }

    /** Tells the wheel that the rows changed. */
    public void notifyDataChangedEvent() {
        rows.notifyDataChangedEvent();
    }

    /** The adapter the wheel reads its rows from. */
    public AbstractWheelAdapter getWheelAdapter() {
        return rows;
    }

    private class Rows extends AbstractWheelAdapter {

        Rows(Context context, int itemResource, int itemTextResource, int currentItem, int maxTextSize,
             int minTextSize, boolean formatEnabled) {
            super(context, itemResource, itemTextResource, currentItem, maxTextSize, minTextSize, formatEnabled);
        }

        @Override
        public int getItemsCount() {
            return WheelTextAdapter.this.getItemsCount();
        }

        @Override
        public CharSequence getItemText(int index) {
            return WheelTextAdapter.this.getItemText(index);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return WheelTextAdapter.this.getItem(index, convertView, parent);
        }

        View makeItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }
    }
}
