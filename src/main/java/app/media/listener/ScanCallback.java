package app.media.listener;

import java.util.ArrayList;

import app.picker.model.SelectedItem;

/** Hears the image picker: scanning started, a folder found, permissions refused, items picked. */
public interface ScanCallback {

    void onScanStart();

    void onFolderFound(String folder);

    /** The permissions that were refused (the picker could not scan). */
    void onFiltersSet(String[] filters);

    void onItemsSelected(ArrayList<SelectedItem> selectedItems);
}
