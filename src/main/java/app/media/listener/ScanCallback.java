package app.media.listener;

import java.util.ArrayList;

import app.picker.model.SelectedItem;

/**
 * Hears the image picker: scanning started, a folder found, permissions refused, items picked,
 * picking cancelled. Every method does nothing by default (callers override what they need and
 * call super).
 */
public abstract class ScanCallback {

    public void onScanStart() {
    }

    public void onFolderFound(String folder) {
    }

    /** The permissions that were refused (the picker could not scan). */
    public void onFiltersSet(String[] filters) {
    }

    public void onItemsSelected(ArrayList<SelectedItem> selectedItems) {
    }

    /** The user left the picker without choosing. */
    public void onCancel() {
    }

    /** The storage permissions the album list asked for were refused. */
    public void onPermissionDenied(String[] permissions) {
    }
}
