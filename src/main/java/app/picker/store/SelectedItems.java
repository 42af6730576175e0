/*
 * Holds the current selection as a static list shared by every caller, with no instance needed.
 * ImagePicker's camera flow fills it and hands this same list object to the callback, so later
 * clear or add calls change what the callback received.
 */
package app.picker.store;

import app.picker.model.SelectedItem;

import java.util.ArrayList;

/**
 * 选择的多媒体列表
 *
 */
public class SelectedItems {

    /**
     * 实际保存的列表对象
     */
    private static ArrayList<SelectedItem> items = new ArrayList<>();

    /**
     * 清空所有
     */
    public static void clear() {
        items.clear();
    }

    /**
     * 有效子对象总数
     */
    public static int size() {
        return items.size();
    }

    /**
     * 获得所有子对象
     */
    public static ArrayList<SelectedItem> getItems() {
        return items;
    }

    /**
     * 判断是否包含某个路径
     */
    public static boolean containsPath(SelectedItem item) {
        for (SelectedItem itemUnit : items) {
            // Matches on title, not path, and returns true at the first equal title.
            if (item.getTitle().equals(itemUnit.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移除指定子对象
     */
    public static void remove(SelectedItem item) {
        items.remove(item);
    }

    /**
     * 添加子对象
     */
    public static void add(SelectedItem item) {
        items.add(item);
    }
}
