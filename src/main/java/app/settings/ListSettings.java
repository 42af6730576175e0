/*
 * Plain list-display settings under a GallerySettings parent, with chaining setters.
 */
package app.settings;

import android.graphics.Color;

import java.util.ArrayList;

import app.chat.ui.builder.BuilderBase;

public class ListSettings extends BuilderBase<GallerySettings> {

    /**
     * Defaults are five columns, yellow selection and text colours, an empty string for the empty
     * text, and an empty selection list.
     */
    private int columnCount = 5;
    private ArrayList<Integer> selectedItems = new ArrayList<>();
    private int selectedColor = Color.YELLOW;
    private String emptyText = "";
    private int textColor = Color.YELLOW;

    public ListSettings(GallerySettings iSyvelioSettings) {
        super(iSyvelioSettings);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String getEmptyText() {
        return emptyText;
    }

    /**
     * Returns the stored list itself, so edits to it change these settings.
     */
    public ArrayList<Integer> getSelectedItems() {
        return selectedItems;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Checks for null because setSelectedItems stores whatever it is given, including null.
     */
    public boolean hasSelectedItems() {
        return selectedItems != null && selectedItems.size() > 0;
    }

    public ListSettings setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public ListSettings setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public ListSettings setSelectedItems(ArrayList<Integer> selectedItems) {
        this.selectedItems = selectedItems;
        return this;
    }

    public ListSettings setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ListSettings setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

}
