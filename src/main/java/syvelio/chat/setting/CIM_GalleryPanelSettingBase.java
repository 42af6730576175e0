/*
 * Keeps a gallery panel's look and its selection rules in mutable fields that start with defaults.
 * Chained setters change the fields, and getters read them back. Each setter returns this cast to
 * T1, so a subclass's own setters stay reachable in the same chain. No setter checks its value, so
 * zero, negative, out-of-range or null input is stored as given. The T2 value is used only to call
 * the BuilderBase constructor.
 */
package syvelio.chat.setting;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.chat.ui.builder.BuilderBase;

/**
 * T1 is meant to be the concrete subclass itself. Every setter casts this to T1 without a runtime
 * check, so a subclass that names a different type in T1 breaks the chain at the caller's
 * assignment.
 */
public class CIM_GalleryPanelSettingBase<T1 extends CIM_GalleryPanelSettingBase,T2> extends BuilderBase<T2> {

    /**
     * This annotation declares no retention and no allowed values. Marking the parameter of
     * setSelectionType with it therefore restricts nothing, and any int is stored.
     */
    public @interface SelectionType {
    }

    /**
     * 单选
     */
    public static final int SELECTION_SINGLE = 1;

    /**
     * 多选
     */
    public static final int SELECTION_MULTIPLE = 2;

    /**
     * 单选多选都允许
     */
    public static final int SELECTION_MIXED = 3;

    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * 选择类型
     */
    private int selectionType = SELECTION_MIXED;

    /**
     * 每一行加多少个图
     */
    private int columnCount = 3;

    /**
     * 一页多少行
     */
    private int spanCount = 4;

    /**
     * 提示语字体颜色
     */
    private int hintColor = Color.GRAY;

    /**
     * 图标
     */
    private int iconRes = -1;

    /**
     * 按钮颜色
     */
    private int buttonColor = Color.GRAY;

    /**
     * 底色
     */
    private int backgroundColor = Color.GRAY;

    /**
     * 标题字体颜色
     */
    private int titleColor = Color.GRAY;

    /**
     * 底部颜色
     */
    private int bottomColor = Color.GRAY;

    /**
     * 发送文字
     */
    private String sendText = "发送";

    /**
     * 所有相册的文字
     */
    private String allAlbumsText = "所有相册";

    /**
     * 最大限选的提示语
     */
    private String maxSelectMessage = "不能再多选了!";

    /**
     * 最多可选的数量
     */
    private int maxSelectCount = 9;

    /**
     * The tail value goes straight to BuilderBase, and this class keeps no reference of its own to
     * it.
     */
    public CIM_GalleryPanelSettingBase(T2 tail) {
        super(tail);
    }

    /**
     * The title has no default and stays null until this is called, unlike sendText and
     * allAlbumsText, which start with text.
     */
    public T1 setTitle(@NonNull String title) {
        this.title = title;
        return (T1) this;
    }

    public T1 setTitleColor(@ColorInt int color) {
        this.titleColor = color;
        return (T1) this;
    }

    public T1 setBackgroundColor(@ColorInt int color) {
        this.backgroundColor = color;
        return (T1) this;
    }

    public T1 setHintColor(@ColorInt int color) {
        this.hintColor = color;
        return (T1) this;
    }

    public T1 setBottomColor(@ColorInt int color) {
        this.bottomColor = color;
        return (T1) this;
    }

    public T1 setSubTitle(@NonNull String subTitle) {
        this.subTitle = subTitle;
        return (T1) this;
    }

    public T1 setAllAlbumsText(String allAlbumsText) {
        this.allAlbumsText = allAlbumsText;
        return (T1) this;
    }

    /**
     * spanCount starts at 4 and columnCount starts at 3. Both are stored unchecked, so a 0 or a
     * negative count passes through to whatever reads them.
     */
    public T1 setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return (T1) this;
    }

    public T1 setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return (T1) this;
    }

    /**
     * selectionType starts as SELECTION_MIXED (3). A value outside 1 to 3, for example 7, is
     * stored unchanged and returned as 7 by getSelectionType.
     */
    public T1 setSelectionType(@SelectionType int type) {
        this.selectionType = type;
        return (T1) this;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getHintColor() {
        return hintColor;
    }

    public int getBottomColor() {
        return bottomColor;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAllAlbumsText() {
        return allAlbumsText;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getSelectionType() {
        return selectionType;
    }

    /**
     * iconRes starts at -1 and keeps that value if this is never called, so getIconRes returns -1
     * when no icon was set.
     */
    public T1 setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return (T1) this;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getSendText() {
        return sendText;
    }

    public T1 setSendText(@NonNull String sendText) {
        this.sendText = sendText;
        return (T1) this;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public T1 setButtonColor(@ColorInt int buttonColor) {
        this.buttonColor = buttonColor;
        return (T1) this;
    }

    public String getMaxSelectMessage() {
        return maxSelectMessage;
    }

    public T1 setMaxSelectMessage(String maxSelectMessage) {
        this.maxSelectMessage = maxSelectMessage;
        return (T1) this;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    /**
     * maxSelectCount starts at 9. Nothing here compares it against the selection type or against
     * zero, so setting 0 or 1 is kept as given.
     */
    public T1 setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return (T1) this;
    }

}
