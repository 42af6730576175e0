package expression.model.image;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;

import lib.app.effect.expressions.model.image.ImageExpressionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A classify of picture expressions (stickers): its name, its items and the grid each of its
 * pages shows them in. Its index is 2, the index the page factory builds picture pages for.
 */
public class ImageExpressionClassify extends AEExpressionClassify {

    private String name = "";

    private int rowCount = 2;

    private int columnCount = 4;

    private final ArrayList<ImageExpressionItem> items = new ArrayList<>();

    public ImageExpressionClassify() {
        setIndex(2);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public int getRowCount() {
        return rowCount;
    }

    /** At least one row. */
    public void setRowCount(int rowCount) {
        this.rowCount = Math.max(1, rowCount);
    }

    public int getColumnCount() {
        return columnCount;
    }

    /** At least one column. */
    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
    }

    public int getItemCount() {
        return items.size();
    }

    public ImageExpressionItem getItem(int index) {
        return items.get(index);
    }

    public List<ImageExpressionItem> getItems() {
        return items;
    }

    public void addItem(ImageExpressionItem item) {
        if (item != null) {
            items.add(item);
        }
    }
}
