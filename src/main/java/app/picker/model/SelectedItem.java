/*
 * Records one picked file for the picker's selection lists. The camera flow in ImagePicker stores
 * the photo's absolute path in title rather than path, and SelectedItems.containsPath compares
 * titles, so title is the field those two rely on. The compressible flag, which SelectedItemStore
 * counts, stays true unless setCompressible or selectFromPath clears it.
 */
package app.picker.model;

/**
 * 已选择多媒体信息
 *
 */
public class SelectedItem {

    private String path;
    private String label = "";
    private String title = "";
    private boolean selected = false;

    private int count = 0;
    private int index = 0;
    private boolean compressible = true;

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCompressible() {
        return compressible;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // 设置路径，并标记为不可压缩
    public void selectFromPath(String path) {
        // Once cleared here, only setCompressible(true) sets the flag back.
        compressible = false;
        this.path = path;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCompressible(boolean compressible) {
        this.compressible = compressible;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
