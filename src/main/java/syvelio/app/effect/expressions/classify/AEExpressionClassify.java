/*
 * Abstract holder for one expression category's settings: priority, title, icon, size, folder,
 * order, enabled flag and index, each with a getter and setter. Priority and index start at
 * TYPE_NONE (-1) and enabled starts false. getFolder is the only accessor with logic; it appends a
 * trailing slash to a non-empty folder so file names can be joined straight onto it.
 */
package syvelio.app.effect.expressions.classify;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.util.StringUtils;

public abstract class AEExpressionClassify {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE  = 1;
    public static final int TYPE_TWO  = 2;

    /**
     * With SOURCE retention the annotation only lets tools check that an int is one of the four
     * constants; nothing of it remains at run time, and no field here carries it.
     */
    @IntDef(value = {TYPE_NONE, TYPE_ZERO, TYPE_ONE, TYPE_TWO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExpressionType {
    }

    /**
     * Stays at TYPE_NONE until setPriority is called.
     */
    private int priority = TYPE_NONE;

    // 标题
    private String title;

    // 图标
    private String icon;

    private int size;

    // 所在文件夹
    private String folder;

    // 序号
    private int order;

    // 是否启用
    private boolean enabled = false;

    /**
     * Stays at TYPE_NONE until setIndex is called.
     */
    private int index = TYPE_NONE;

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public int getSize() {
        return size;
    }

    public String getFolder() {
        // The stored field itself is changed, so "pics" becomes "pics/" for good and later calls
        // find the slash and add nothing; null or empty values come back unchanged.
        if (!StringUtils.isEmptyOrNull(this.folder)
                && !this.folder.endsWith("/")) {
            this.folder += "/";
        }
        return folder;
    }

    public int getOrder() {
        return order;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFolder(String folder) {
        // Stored as given; the slash is added on the next getFolder call.
        this.folder = folder;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
