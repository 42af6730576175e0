/*
 * Shows a vertical picker built from a fixed stack of row views that are rebuilt around the
 * current index whenever the index, the adapter, its data or the visible count changes. Touch
 * input feeds rebuildItems through setCurrentItem: a drag moves one row per row height, and a tap
 * jumps to the tapped row through scroll. The scrolling flag, set and cleared by the notify
 * methods, is shared state that onTouchEvent reads to tell a drag from a tap and to report a
 * drag's start only once.
 */
package com.cyvaza.live.flowers.resource.widget.wheelwidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.flowers.wheel.listener.OnWheelChangedListener;
import app.flowers.wheel.listener.OnWheelEventListener;
import app.flowers.wheel.listener.OnWheelItemSelectedListener;
import flowers.lib.core.common.ui.dialog.wheel.adapter.AbstractWheelAdapter;

/**
 * Vertical wheel of the flowers pickers: it shows the current row of its adapter with
 * getVisibleItems() rows above and below it (empty rows past the ends). Dragging moves the current
 * row one step per row height; each step tells the changing listeners (old, new), a drag start and
 * end tell the scrolling listeners, and the end tells the item-selected listeners.
 */
public class FlowersWheelView extends LinearLayout {

    /** Rows shown above and below the current one. */
    private int visibleItems = 2;
    /**
     * Always within 0..count-1 while the adapter has rows, and 0 when it is empty.
     */
    private int currentItem = 0;
    private AbstractWheelAdapter viewAdapter;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelEventListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelItemSelectedListener> selectedListeners = new ArrayList<>();

    /** Row views by slot (top to bottom), kept so the adapter can reuse them. */
    private final ArrayList<View> slotViews = new ArrayList<>();
    /**
     * Runs parallel to slotViews with the same size; it records whether each cached view was built
     * as a real row or as an empty filler.
     */
    private final ArrayList<Boolean> slotIsItem = new ArrayList<>();

    /**
     * Raw Y of the previous touch event, so each move adds only its own delta.
     */
    private float lastTouchY;
    /**
     * Drag distance in pixels not yet turned into whole row steps; its sign gives the direction.
     */
    private float dragOffset;
    private boolean scrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // If the list shrank below the current index, clamp it to the last row (0 when the
            // list is empty). Listeners are not told.
            if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
                currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
            }
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public FlowersWheelView(Context context) {
        this(context, null);
    }

    public FlowersWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // A negative count becomes 0, which shows only the current row.
        visibleItems = Math.max(0, count);
        rebuildItems();
    }

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        if (viewAdapter != null) {
            // Unregistering stops the old adapter's changes from rebuilding this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        // The cached views came from the old adapter, so none may be handed to the new one for
        // reuse.
        slotViews.clear();
        slotIsItem.clear();
        removeAllViews();
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
            if (currentItem >= viewAdapter.getItemsCount()) {
                currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
            }
        }
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Moves to index (kept within the rows); listeners hear of it only when it changes. */
    public void setCurrentItem(int index) {
        // An empty or missing adapter ignores the call and leaves currentItem as it is.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped rather than rejected: with 5 rows, 7 becomes 4 and -3
        // becomes 0.
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        if (index == currentItem) {
            // The same index still rebuilds, so the rows refresh, but no change is reported.
            rebuildItems();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        notifyChangingListeners(old, currentItem);
    }

    /** Scrolls by a number of rows as a finished gesture would. */
    public void scroll(int itemsToScroll) {
        // Started, changing and finished fire in that order; start and finish fire even when
        // clamping leaves the index unchanged.
        notifyScrollingStarted();
        setCurrentItem(currentItem + itemsToScroll);
        notifyScrollingFinished();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            changingListeners.add(listener);
        }
    }

    /** addChangingListener under the name the date wheel uses. */
    public void addChangeListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelEventListener listener) {
        if (listener != null) {
            scrollingListeners.add(listener);
        }
    }

    /** addScrollingListener under the name the date wheel uses. */
    public void addScrollListener(OnWheelEventListener listener) {
        addScrollingListener(listener);
    }

    public void removeScrollingListener(OnWheelEventListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addItemSelectedListener(OnWheelItemSelectedListener listener) {
        if (listener != null) {
            selectedListeners.add(listener);
        }
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating over a copy lets a listener add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingStarted() {
        // Setting the flag before the callbacks lets onTouchEvent see that a drag is under way.
        scrolling = true;
        for (OnWheelEventListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingFinished() {
        scrolling = false;
        for (OnWheelEventListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
        // Selection is reported only when scrolling finishes, with the index the wheel settled on.
        for (OnWheelItemSelectedListener listener : new ArrayList<>(selectedListeners)) {
            listener.onItemSelected(this, currentItem);
        }
    }

    /** Lays out the current row with visibleItems rows on each side. */
    private void rebuildItems() {
        // One centre slot plus visibleItems on each side: visibleItems 2 gives 5 slots.
        int slots = visibleItems * 2 + 1;
        if (viewAdapter == null) {
            removeAllViews();
            return;
        }
        int count = viewAdapter.getItemsCount();
        ArrayList<View> rows = new ArrayList<>(slots);
        for (int slot = 0; slot < slots; slot++) {
            // With currentItem 0 and visibleItems 2, slots 0 and 1 map to -2 and -1 and become
            // empty fillers.
            int index = currentItem - visibleItems + slot;
            boolean isItem = index >= 0 && index < count;
            View convert = null;
            // A cached view is offered for reuse only if it was built as the same kind, so getItem
            // never gets an empty filler back.
            if (slot < slotViews.size() && slotIsItem.get(slot) == isItem) {
                convert = slotViews.get(slot);
            }
            View row = isItem ? viewAdapter.getItem(index, convert, this) : viewAdapter.getEmptyItem(convert, this);
            if (row != null && !isItem) {
                // Fillers stay INVISIBLE rather than GONE, so they keep their height and the
                // current row stays in the middle.
                row.setVisibility(INVISIBLE);
            } else if (row != null) {
                row.setVisibility(VISIBLE);
            }
            rows.add(row);
            if (slot < slotViews.size()) {
                slotViews.set(slot, row);
                slotIsItem.set(slot, isItem);
            } else {
                slotViews.add(row);
                slotIsItem.add(isItem);
            }
        }
        // Drops cached slots left over when visibleItems was reduced, keeping both lists the same
        // size.
        while (slotViews.size() > slots) {
            slotViews.remove(slotViews.size() - 1);
            slotIsItem.remove(slotIsItem.size() - 1);
        }
        removeAllViews();
        for (View row : rows) {
            if (row != null) {
                // addView rejects a child that still has a parent, so a reused view is detached
                // first.
                if (row.getParent() instanceof LinearLayout) {
                    ((LinearLayout) row.getParent()).removeView(row);
                }
                addView(row);
            }
        }
    }

    private int getRowHeight() {
        // Takes the first child with a measured height; before layout every height is 0.
        for (int i = 0; i < getChildCount(); i++) {
            int h = getChildAt(i).getHeight();
            if (h > 0) {
                return h;
            }
        }
        // The fallback is 40dp, and at least 1 pixel, so the move loop always ends and the tap
        // division never divides by zero.
        return Math.max(1, (int) (40 * getResources().getDisplayMetrics().density));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragOffset = 0;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                dragOffset += dy;
                int rowHeight = getRowHeight();
                // Starts the scroll report once per drag, when the first full row of movement is
                // reached.
                if (Math.abs(dragOffset) >= rowHeight && !scrolling) {
                    notifyScrollingStarted();
                }
                // A fast move can cross several rows at once, and each row is one step. With a row
                // height of 40 and a drag of +95, there are two steps of -1 and 15 is left over.
                while (Math.abs(dragOffset) >= rowHeight) {
                    // Dragging down brings earlier rows to the centre.
                    int step = dragOffset > 0 ? -1 : 1;
                    // For step -1 this subtracts rowHeight; for step +1 it adds it, so the offset
                    // moves toward zero either way.
                    dragOffset -= -step * rowHeight;
                    setCurrentItem(currentItem + step);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag that moved at least one row ends with finished and selected; a cancel
                // without a drag does nothing.
                if (scrolling) {
                    notifyScrollingFinished();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on a row above or below the centre moves to that row.
                    int slotHeight = getRowHeight();
                    // The row under the finger relative to the centre: with visibleItems 2 and
                    // height 40, y 130 gives slot 3 and step +1.
                    int slot = (int) (event.getY() / slotHeight);
                    int step = slot - visibleItems;
                    if (step != 0) {
                        scroll(step);
                    }
                }
                // Resetting here means leftover movement from this gesture never carries into the
                // next one.
                dragOffset = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
