package feature.media.common.widget.album.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;
import com.cyvaza.live.flowers.photoalbum.options.FS_MediaElementOptions;

import java.util.ArrayList;
import java.util.List;

import app.live.module.core.photo.preview.listener.MediaPreviewListener;
import app.photo.loader.SelectionManager;

/**
 * Process-wide holder of the flowers media grid (FS_MediaElementView and its cells): the pictures
 * and videos shown (after headerItemCount fixed cells such as the camera), the grid's options, its
 * adapter, and who previews a tapped item. It is the cells' data source (the adapter's item
 * listener); the selection itself is kept by SelectionManager. The cells also reach it as
 * PhotoElementActions.
 */
public class AlbumManager extends app.base.AbstractBuilder<FS_MediaElement, AlbumManager> {

    private static AlbumManager instance;

    private FS_MediaElementOptions options;
    private RecyclerView.Adapter adapter;
    private MediaPreviewListener previewListener;
    private int headerItemCount;

    private AlbumManager() {
    }

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public void setOptions(FS_MediaElementOptions options) {
        this.options = options;
    }

    public FS_MediaElementOptions getOptions() {
        return options;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setPreviewListener(MediaPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /** How many fixed cells (the camera) come before the media. */
    public void setHeaderItemCount(int headerItemCount) {
        this.headerItemCount = headerItemCount;
    }

    public int getHeaderItemCount() {
        return headerItemCount;
    }

    public void clearElements() {
        items.clear();
    }

    public void addElements(List<FS_MediaElement> elements) {
        if (elements != null) {
            items.addAll(elements);
        }
    }

    /** The cells shown (an ArrayList). */
    public List<FS_MediaElement> getElements() {
        return items;
    }

    /** Selects element (when it is not selected yet) and redraws the grid. */
    public void select(FS_MediaElement element) {
        if (element == null) {
            return;
        }
        ArrayList<FS_MediaElement> selected = SelectionManager.getInstance().getSelected();
        if (selected == null || !selected.contains(element)) {
            SelectionManager.getInstance().add(element);
        }
        refresh();
    }

    /** Clears the selection and redraws the grid. */
    public void unselectAll() {
        SelectionManager.getInstance().clear();
        refresh();
    }

    /**
     * A cell's check box was tapped: the cell's item is selected, or unselected when it was (the
     * other selections are renumbered). A single choice replaces the earlier one.
     */
    public void onCheckClicked(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= items.size()) {
            return;
        }
        FS_MediaElement element = items.get(adapterPosition);
        ArrayList<FS_MediaElement> selected = SelectionManager.getInstance().getSelected();
        if (selected != null && selected.contains(element)) {
            SelectionManager.getInstance().remove(element);
        } else {
            if (options != null && options.getSelectionType() == FS_MediaElementOptions.SELECTION_SINGLE) {
                SelectionManager.getInstance().clear();
            }
            SelectionManager.getInstance().add(element);
        }
        refresh();
    }

    /** The preview's select mark: element is selected, or unselected when it was. */
    public void toggleSelection(FS_MediaElement element) {
        int index = items.indexOf(element);
        if (index >= 0) {
            onCheckClicked(index);
        } else if (element != null) {
            ArrayList<FS_MediaElement> selected = SelectionManager.getInstance().getSelected();
            if (selected != null && selected.contains(element)) {
                SelectionManager.getInstance().remove(element);
            } else {
                SelectionManager.getInstance().add(element);
            }
        }
    }

    /** A cell was tapped: its item is previewed. */
    public void onElementClicked(FS_MediaElement element) {
        if (previewListener != null && element != null) {
            previewListener.onPreview(element);
        }
    }

    private void refresh() {
        SelectionManager.getInstance().updateIndexes(new ArrayList<>(items));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
