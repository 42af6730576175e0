package flowers.lib.core.common.ui.dialog.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersTextViewForWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the flowers wheel dialogs: each row is inflated from a layout, its text view shows
 * getItemText(index), and the row at the current position is drawn at the large text size, the
 * others at the normal one. With format on, long texts of the large row are shortened
 * (FlowersTextViewForWheel). The text views made so far stay listed in getItemViews(), so a dialog
 * can re-size them while the wheel turns.
 */
public abstract class AbstractWheelAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final int itemResource;
    private int itemTextResource;
    private final int currentItem;
    private final int maxTextSize;
    private final int minTextSize;
    private final boolean formatEnabled;

    private final ArrayList<View> itemViews = new ArrayList<>();
    private List<DataSetObserver> observers;

    public AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                int maxTextSize, int minTextSize, boolean formatEnabled) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.formatEnabled = formatEnabled;
    }

    /** How many rows the wheel has. */
    public abstract int getItemsCount();

    /** The text of one row. */
    public abstract CharSequence getItemText(int index);

    public Context getContext() {
        return context;
    }

    /** The id of the text view inside the row layout (0: the row itself is the text view). */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public int getItemTextResource() {
        return itemTextResource;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View row = convertView != null ? convertView : inflater.inflate(itemResource, parent, false);
        TextView textView = findTextView(row);
        if (textView != null) {
            CharSequence text = getItemText(index);
            if (text == null) {
                text = "";
            }
            int size = index == currentItem ? maxTextSize : minTextSize;
            if (textView instanceof FlowersTextViewForWheel && formatEnabled) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                ((FlowersTextViewForWheel) textView).setFormatText(text);
            } else {
                textView.setText(text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
        }
        return row;
    }

    /** The view shown where there is no row (above the first and below the last). */
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView != null ? convertView : inflater.inflate(itemResource, parent, false);
    }

    private TextView findTextView(View row) {
        if (itemTextResource == 0) {
            return row instanceof TextView ? (TextView) row : null;
        }
        View v = row.findViewById(itemTextResource);
        return v instanceof TextView ? (TextView) v : null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /** Tells the wheel that the rows changed. */
    public void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }
    }
}
