package app.media.listener;

import java.util.ArrayList;

import syvelio.mage.media.beans.MediaElement;

/**
 * Decides and hears the picker's selection: whether an item may be selected or deselected, and
 * each change (an item added or removed, everything cleared, a refresh of the shown items).
 */
public interface SelectionListener {

    /** True lets the item join the selection. */
    boolean canSelect(MediaElement element, ArrayList<MediaElement> selected);

    /** True lets the item leave the selection. */
    default boolean canDeselect(MediaElement element, ArrayList<MediaElement> selected) {
        return canUnselect(element, selected);
    }

    /** canDeselect under the name the FS album page overrides. */
    default boolean canUnselect(MediaElement element, ArrayList<MediaElement> selected) {
        return true;
    }

    void onSelectionChanged(MediaElement element, ArrayList<MediaElement> selected, boolean removed);

    default void onSelectionCleared() {
    }

    default void onRefresh() {
    }
}
