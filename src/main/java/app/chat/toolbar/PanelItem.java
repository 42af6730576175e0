/*
 * Describes one toolbar panel button: a type number, an action code, a display title, and
 * selected, enabled and visible flags. Each constructor sets a larger subset of these fields. Any
 * field a constructor skips keeps its default: type 0, code -1, empty title, not selected, enabled
 * and visible. Setters can change any field later.
 */
package app.chat.toolbar;

public class PanelItem
{
    /**
     * 面板类型
     */
    private int type;

    /**
     * 动作代码
     */
    private int code = -1;

    /**
     * 按钮显示的标题
     */
    private String title = "";

    /**
     * 按钮是否已选中
     */
    private boolean selected = false;

    /**
     * 按钮是否启用
     */
    private boolean enabled = true;

    /**
     * 按钮是否显示
     */
    private boolean visible = true;

    public PanelItem(){}

    /**
     * Leaves type at 0.
     */
    public PanelItem(String title, int code)
    {
        this.title = title;
        this.code = code;
    }

    public PanelItem(int type, String title, int code)
    {
        this.type = type;
        this.title = title;
        this.code = code;
    }

    public PanelItem(int type, String title, int code, boolean selected)
    {
        this.type = type;
        this.title = title;
        this.code = code;
        this.selected = selected;
    }

    /**
     * No constructor takes enabled; it starts true and changes only through setEnabled.
     */
    public PanelItem(int type, String title, int code, boolean selected, boolean visible)
    {
        this.type = type;
        this.title = title;
        this.code = code;
        this.selected = selected;
        this.visible = visible;
    }

    /**
     * 面板类型
     */
    public int getType() {
        return type;
    }

    /**
     * 动作代码
     */
    public int getCode() {
        return code;
    }

    /**
     * 按钮显示的标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 按钮是否显示
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 按钮是否已选中
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 按钮是否启用
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
