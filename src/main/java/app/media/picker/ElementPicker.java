/*
 * Holds one shared element picker, created lazily, that keeps the elements shown for an album,
 * their query options, a preview listener and an optional adapter to refresh. The selection itself
 * is kept by SelectionManager, which stamps each element with its selected position.
 * toggleSelection forwards to SelectionManager and then refreshes the adapter. getSelectedCount
 * reads back those stamps, but only from the elements this picker holds.
 */
package app.media.picker;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaElementOptions;

import app.base.AbstractBuilder;
import app.media.query.SelectionManager;
import app.ui.widget.media.listener.MediaElementPreviewListener;

public class ElementPicker extends AbstractBuilder<MediaElement, ElementPicker> {

    private static ElementPicker instance;

    private MediaElementOptions options;

    private MediaElementPreviewListener listener;

    /**
     * Optional. When it is null, toggles still change the selection but no rows are redrawn.
     */
    private RecyclerView.Adapter adapter;

    public static ElementPicker getInstance() {
        if (instance == null) {
            instance = new ElementPicker();
        }
        return instance;
    }

    private ElementPicker() {

    }

    public void setOptions(MediaElementOptions options) {
        this.options = options;
    }

    public void setListener(MediaElementPreviewListener listener) {
        this.listener = listener;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Leaves the element list and the SelectionManager state as they are.
     */
    public void reset2() {
        adapter = null;
        listener = null;
        options = null;
    }

    /**
     * Counts items whose getSelectedIndex() is not -1.
     */
    public int getSelectedCount() {
        // Counts only elements held here, not the whole selection. Elements stamped 1, -1 and 2
        // give 2.
        int selectedCount = 0;
        for (int i = 0; i < size2(); i++) {
            if (get2(i).getSelectedIndex() != -1) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    public MediaElementOptions getOptions() {
        return options;
    }

    /**
     * Matches by getPath(), unlike SelectionManager, which matches by getId(). Returns -1 when nothing
     * matches.
     */
    public int indexOf(MediaElement element) {
        for (int i = 0; i < size2(); i++) {
            if (get2(i).getPath().equals(element.getPath())) {
                return i;
            }
        }
        return -1;
    }

    public void notifyElementClicked(MediaElement element) {
        if (listener != null) {
            listener.onPreview(element);
        }
    }

    public void toggleSelection(int index) {

        // The index must address an element in the list.
        MediaElement element = get2(index);

        // A positive getSelectedIndex() is treated as selected. Deselecting renumbers every later selection, so
        // the whole list is refreshed.
        if (element.getSelectedIndex() > 0) {

            // SelectionManager may decline through its listener. The full refresh still runs.
            SelectionManager.getInstance().deselect(element);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else {

            // A new selection takes the last position, so no other element's number changes and
            // only this row needs redrawing. An element stamped 0 or -1 also takes this branch.
            SelectionManager.getInstance().select(element);

            if (adapter != null) {
                adapter.notifyItemChanged(index);
            }

        }

    }

    public void toggleElement(MediaElement element) {
        // The element is looked up by path, so a different instance with the same path toggles the
        // held one.
        toggleSelection(indexOf(element));
    }


    // The names the media views use for the list this picker holds.

    public void clearElements() {
        items.clear();
    }

    public void setElements(java.util.List<MediaElement> list) {
        // Replaces the contents in place, so a list returned earlier by getElements follows the
        // change. A null argument leaves the list empty.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public java.util.List<MediaElement> getElements() {
        return items;
    }

    public MediaElement getElement(int index) {
        // An out-of-range index returns null instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public MediaElement getElementAt(int index) {
        return getElement(index);
    }

    public int getElementCount() {
        return items.size();
    }

    /** Drops the current selection (kept by the SelectionManager). */
    public void clearSelection() {
        // This empties the shared selection across all albums, not just this picker's elements,
        // and it leaves the element list itself untouched.
        app.media.query.SelectionManager.getInstance().clear();
    }
}
