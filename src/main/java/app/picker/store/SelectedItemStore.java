/*
 * Keeps one shared list of SelectedItem objects, created lazily by the first getInstance call, and
 * counts how many of them are still marked compressible.
 */
package app.picker.store;

import app.base.AbstractBuilder;
import app.picker.model.SelectedItem;

/**
 * 选中媒体池
 *
 */
public class SelectedItemStore extends AbstractBuilder<SelectedItem, SelectedItemStore> {

    private static SelectedItemStore instance;

    private SelectedItemStore() {
    }

    public static SelectedItemStore getInstance() {
        if (instance == null) {
            instance = new SelectedItemStore();
        }
        return instance;
    }


    /**
     * 计算选中多媒体中可压缩的数量
     */
    public int countCompressible() {
        int compressibleCount = 0;
        for (int i = 0; i < size(); i++) {
            if (get(i).isCompressible()) {
                compressibleCount++;
            }
        }
        // Example: three items, one of which went through selectFromPath, give 2; an empty store
        // gives 0.
        return compressibleCount;
    }
}
