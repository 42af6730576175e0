package app.chat.ui.kit.expression.model.input;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * An emoji (input) expression group: its keys, in order, and a delete key shown at the end of each page.
 * Position 0, so ExpressionManager.selectClassify makes it the current group.
 */
public class InputClassify extends ExpressionClassify {

    private ArrayList<InputAction> items = new ArrayList<>();
    private InputAction deleteAction = InputAction.createDelete("");

    public InputClassify() {
        super();
        setPosition(0);
    }

    public void addItem(InputAction action) {
        items.add(action);
    }

    public void removeItem(InputAction action) {
        items.remove(action);
    }

    public ArrayList<InputAction> getItems() {
        return items;
    }

    public void setItems(ArrayList<InputAction> items) {
        this.items = items == null ? new ArrayList<InputAction>() : items;
    }

    public int getItemCount() {
        return items.size();
    }

    public InputAction getItem(int index) {
        return items.get(index);
    }

    public InputAction getInputAction(int index) {
        return items.get(index);
    }

    public InputAction getDeleteAction() {
        return deleteAction;
    }

    /** The fixed last key of every page (the delete key). */
    public InputAction getLastItem() {
        return deleteAction;
    }

    public void setDeleteAction(InputAction deleteAction) {
        if (deleteAction != null) {
            deleteAction.setDelete(true);
            this.deleteAction = deleteAction;
        }
    }

    /**
     * A regular expression matching the text of any key of the group (quoted, joined by '|'), for
     * turning those texts into pictures; one that matches nothing when the group is empty.
     */
    public String getExpressions() {
        StringBuilder sb = new StringBuilder();
        for (InputAction action : items) {
            if (action.getText() == null || action.getText().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(Pattern.quote(action.getText()));
        }
        return sb.length() == 0 ? "(?!)" : sb.toString();
    }

    private int fixedWidth;
    private int padding = 5;
    private int iconSize = 28;

    /** Rows of keys on a page (kept as the classify type). */
    public int getRows() {
        return getType();
    }

    /** Keys on a row of a page (kept as the classify count). */
    public int getColumns() {
        return getCount();
    }

    /** A fixed key width in px, or 0 to share the page width. */
    public int getFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    /** Padding around a key's picture, in dp. */
    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /** Size of an expression drawn inside text, in dp. */
    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }
}
