/*
 * Keeps one shared, ordered list of selected media elements plus a per-album count of selections.
 * add and remove first ask the optional listener for permission. They then update the list,
 * renumber each selected element's 1-based selectedIndex, adjust the album count and notify the
 * listener. updateIndexes copies those positions onto a newly loaded element list, while clear and
 * reset empty the state.
 */
package app.photo.loader;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;

import app.photo.callback.SelectionListener;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectionManager {
    /**
     * Created on the first getInstance call and reused afterwards; reset empties it but never
     * replaces it.
     */
    private static SelectionManager selectionManager = null;
    private ArrayList<FS_MediaElement> selected;
    /**
     * Maps album id to how many selected elements came from it; an entry is removed when it would
     * drop to zero.
     */
    private HashMap<String, Integer> counts;
    private SelectionListener listener;

    public static SelectionManager getInstance(){
        if (selectionManager == null)selectionManager = new SelectionManager();
        return selectionManager;
    }


    private SelectionManager() {
        if (selected == null)
            selected = new ArrayList<>();
        else
            selected.clear();
        if (counts == null)
            counts = new HashMap<>();
        else
            counts.clear();
    }

    public void add(FS_MediaElement element) {
        if(StringUtils.isEmptyOrNull(element.getPath()))return;

        // reset sets both collections to null, so they are rebuilt on the next add.
        if (selected == null)
            selected = new ArrayList<>();
        if (counts == null)
            counts = new HashMap<>();

        if(listener != null && !listener.canSelect(element,selected))return;
        // Elements match by id, not identity, so an id already selected is ignored without
        // notifying the listener.
        boolean found = false;
        for(int i = 0; i < selected.size(); ++i) {
            if ((selected.get(i)).getId() == element.getId()) {
                found = true;
                break;
            }
        }

        if (!found) {
            selected.add(element);
            // Renumbering every entry keeps each index equal to list position plus one, e.g.
            // selecting A then B gives A=1, B=2.
            for(int i = 0; i < selected.size(); ++i) {
                (selected.get(i)).setSelectedIndex(i + 1);
            }

            if (counts.containsKey(element.getAlbumId())) {
                int count = counts.get(element.getAlbumId());
                counts.put(element.getAlbumId(),count + 1);
            } else {
                counts.put(element.getAlbumId(),1);
            }

            if (listener != null) {
                listener.onSelectionChanged(element,selected,false);
            }
        }
    }



    /**
     * Each element gets its 1-based position in the selection, or -1 when the inner search runs
     * off the end, e.g. the third selected id gets 3.
     */
    public void updateIndexes(ArrayList<FS_MediaElement> elements) {
        if (selected != null && elements != null) {
            for(int i = 0; i < elements.size(); ++i) {
                FS_MediaElement element = elements.get(i);

                int index;
                for(index = 0; index < selected.size(); ++index) {
                    FS_MediaElement selectedElement = selected.get(index);
                    if (element.getId() == selectedElement.getId()) {
                        element.setSelectedIndex(index + 1);
                        break;
                    }
                }

                if (index == selected.size()) {
                    element.setSelectedIndex(-1);
                }
            }

        }
    }


    public int getCount()
    { return selected == null ? 0 : selected.size();}

    /**
     * Returns the live list rather than a copy, and null after reset until the next add.
     */
    public ArrayList<FS_MediaElement> getSelected() {
        return this.selected;
    }

    public SelectionListener getListener() {
        return this.listener;
    }

    public int getCountFor(String albumId) {
        return counts != null && counts.containsKey(albumId)?(Integer)counts.get(albumId):0;
    }

    /**
     * Unlike clear, this nulls the collections and drops the listener without calling onClear.
     */
    public void reset() {
        if (selected != null) {
            selected.clear();
            selected = null;
        }

        if (counts != null) {
            counts.clear();
            counts = null;
        }

        if (listener != null) {
            listener = null;
        }

    }

    public void remove(FS_MediaElement element) {

        if(selected == null || selected.size() == 0)return;

        if (listener!= null && !listener.canDeselect(element,selected)) {
            return;
        }

        int position = -1;

        for(int i = 0; i < this.selected.size(); ++i) {
            if ((this.selected.get(i)).getId() == element.getId()) {
                position = i;
                break;
            }
        }

        if (position == -1)return;

        selected.remove(position);
        // Later entries shift down, e.g. removing B from A, B, C renumbers C from 3 to 2.
        for(int i = 0; i < this.selected.size(); ++i) {
            (this.selected.get(i)).setSelectedIndex(i + 1);
        }
        if (counts.containsKey(element.getAlbumId())) {
            int count = counts.get(element.getAlbumId());
            if (count > 1)counts.put(element.getAlbumId(),count - 1);
            else counts.remove(element.getAlbumId());
        }

        element.setSelectedIndex(-1);
        if (listener != null)listener.onSelectionChanged(element,selected,true);
    }

    /**
     * Keeps the listener and notifies it through onClear; selectedIndex values on the cleared
     * elements are left unchanged.
     */
    public void clear() {
        if (this.selected != null)
            this.selected.clear();

        if (this.counts != null) {
            this.counts.clear();
        }

        if (this.listener != null) {
            this.listener.onClear();
        }
    }



    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
