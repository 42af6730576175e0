/*
 * Keeps a lazily created, shared selection. select and deselect keep three things in step: the
 * ordered list, each element's stamped position and the per-bucket tallies. The listener may veto
 * each change before it happens and is told after it happens. Elements are matched by getId()
 * rather than by object, so another instance of the same media counts as selected, and
 * restoreIndexes stamps such instances. release nulls the containers and select rebuilds them, but
 * getElements returns null until then.
 */
package app.media.query;

import syvelio.mage.media.beans.MediaElement;

import app.media.listener.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide selection state. elements keeps selection order, each selected element carries its
 * 1-based position, and counts holds per-getBucketId() tallies with no zero entries.
 */
public class SelectionManager {

    private static SelectionManager instance = null;

    private ArrayList<MediaElement> elements;

    private HashMap<String, Integer> counts;

    private SelectionListener listener;

    private SelectionManager() {
        if (elements == null) {
            elements = new ArrayList<>();
        } else {
            elements.clear();
        }

        if (counts == null) {
            counts = new HashMap<>();
        } else {
            counts.clear();
        }
    }

    public static SelectionManager getInstance() {
        if (instance == null) {
            instance = new SelectionManager();
        }
        return instance;
    }


    /**
     * Recreates the containers if release() ran before. The listener may veto the selection, and
     * an element whose getId() is already selected is ignored.
     */
    public void select(MediaElement element) {

        if (elements == null) {
            elements = new ArrayList<>();
        }

        if (counts == null) {
            counts = new HashMap<>();
        }

        if (listener != null) {
            // The veto is asked before the duplicate check and sees the list as it stands.
            if (!listener.canSelect(element, elements)) {
                return;
            }
        }

        boolean isAlreadyElement = false;
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getId() == element.getId()) {
                isAlreadyElement = true;
                break;
            }
        }
        if (isAlreadyElement) {
            return;
        }

        elements.add(element);
        // The position is the new list size. The first selection gets 1, and with 2 already
        // selected the next one gets 3.
        element.setSelectedIndex(elements.size());

        // Tallies are keyed by the element's bucket id, which the element parser sets from the
        // queried album.
        if (counts.containsKey(element.getBucketId())) {
            int currentCount = counts.get(element.getBucketId());
            counts.put(element.getBucketId(), currentCount + 1);
        } else {
            counts.put(element.getBucketId(), 1);
        }

        if (listener != null) {
            // false marks an addition, and deselect passes true.
            listener.onSelectionChanged(element, elements, false);
        }

    }

    /**
     * Copies positions onto other instances matched by getId(). Unmatched instances get -1.
     */
    public void restoreIndexes(ArrayList<MediaElement> behaviors) {

        if (elements == null) {
            return;
        }

        if (behaviors == null) {
            return;
        }

        // For each given instance, the list is scanned for the same id. If the selected id 7 holds
        // position 2, a fresh instance with id 7 is stamped 2.
        for (int i = 0; i < behaviors.size(); i++) {
            MediaElement behavior = behaviors.get(i);
            int currentIndex = -1;
            for (int j = 0; j < elements.size(); j++) {
                MediaElement currentElement = elements.get(j);
                if (behavior.getId() == currentElement.getId()) {
                    currentIndex = currentElement.getSelectedIndex();
                    break;
                }
            }
            if (currentIndex == -1) {
                behavior.setSelectedIndex(-1);
            } else {
                behavior.setSelectedIndex(currentIndex);
            }
        }

    }

    public int getCount() {
        return elements == null ? 0 : elements.size();
    }

    public ArrayList<MediaElement> getElements() {
        return elements;
    }

    public SelectionListener getListener() {
        return listener;
    }

    public int getSelectedCount(String bucketId) {
        // Alias for getBucketCount.
        return getBucketCount(bucketId);
    }

    public int getBucketCount(String bucketId) {
        if (counts != null && counts.containsKey(bucketId)) {
            return counts.get(bucketId);
        } else {
            return 0;
        }
    }

    /**
     * The listener is dropped as well, so selections made after a rebuild are not vetoed or
     * reported until setListener runs again.
     */
    public void release() {
        if (elements != null) {
            elements.clear();
            elements = null;
        }

        if (counts != null) {
            counts.clear();
            counts = null;
        }

        if (listener != null) {
            listener = null;
        }
    }

    public void deselect(MediaElement element) {

        // Returns without effect when nothing is selected or after release.
        if (elements == null || elements.size() == 0) {
            return;
        }

        if (listener != null) {
            if (!listener.canDeselect(element, elements)) {
                return;
            }
        }

        int removeStartIndex = -1;
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getId() == element.getId()) {
                removeStartIndex = i;
                break;
            }
        }

        if (removeStartIndex == -1) {
            return;
        }

        // Because the list is in selection order, every element after the removed one shifts down
        // by one. With positions 1, 2 and 3, removing 2 leaves 1 and 2.
        for (int i = removeStartIndex; i < elements.size(); i++) {
            if (elements.get(i).getSelectedIndex() > elements.get(removeStartIndex).getSelectedIndex()) {
                int currentIndex = elements.get(i).getSelectedIndex();
                elements.get(i).setSelectedIndex(currentIndex - 1);
            }
        }

        elements.remove(removeStartIndex);
        // Only the passed instance is stamped -1. If the stored instance matched by id is a
        // different object, it is removed still carrying its old position.
        element.setSelectedIndex(-1);

        // The passed element's bucket id picks the tally, and a tally of 1 is removed instead of
        // being set to 0.
        if (counts.containsKey(element.getBucketId())) {
            int currentCount = counts.get(element.getBucketId());
            if (currentCount > 1) {
                counts.put(element.getBucketId(), currentCount - 1);
            } else {
                counts.remove(element.getBucketId());
            }
        }

        if (listener != null) {
            listener.onSelectionChanged(element, elements, true);
        }

    }

    /**
     * Unlike release, this keeps the containers and the listener and reports onSelectionCleared.
     * The elements' own stamped positions are not changed.
     */
    public void clear() {
        if (elements != null) {
            elements.clear();
        }

        if (counts != null) {
            counts.clear();
        }

        if (listener != null) {
            listener.onSelectionCleared();
        }

    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
