/*
 * Holds the input bar's send-button look, the trigger sizes and the ordered list of Trigger
 * objects, on top of TextStyleBuilder's text values. ChatInputHolder reads them while building its
 * views. Each setter stores its value unchecked and returns this for chaining. The dp sizes stay
 * in dp here and are converted to pixels by the reader, and iconRes keeps -1 for no background,
 * which ChatInputHolder skips.
 */
package e.b.n.settings;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.chat.trigger.Trigger;
import app.chat.ui.builder.TextStyleBuilder;

/**
 * 输入栏及 Trigger 栏的设置
 */
public class TriggerBarSettings extends TextStyleBuilder<TriggerBarSettings, ChatSettings> {
    // 发送按钮的背景
    @DrawableRes
    private int iconRes = -1;

    // 发送按钮的文字
    private String hint;

    // 发送按钮的文字颜色
    @ColorInt
    private int hintColor2 = Color.GRAY;

    // Trigger 图标的内边距(dp)
    private int spanCount = 3;

    // 每个 Trigger 正方形的边长(dp)
    private int textSize2 = 40;

    // 是否显示输入栏的笑脸按钮
    private boolean showTitle = false;

    /**
     * Display order is insertion order. addTrigger skips null but allows the same trigger twice,
     * and getTriggers returns this list itself, not a copy.
     */
    private ArrayList<Trigger> triggers = new ArrayList<>();

    public TriggerBarSettings(ChatSettings parent) {
        super(parent);
    }

    /**
     * Turns a colour resource id into a colour int through the context from getValue().
     */
    private int resolveColor(@ColorRes int colorRes) {
        return getValue().getContext().getResources().getColor(colorRes);
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public TriggerBarSettings removeTrigger(Trigger trigger) {
        // Removes the first element equal to the argument, following ArrayList.remove(Object); a
        // null or an absent trigger leaves the list unchanged.
        if (trigger != null && triggers.size() > 0) {
            triggers.remove(trigger);
        }
        return this;
    }

    public TriggerBarSettings setShowTitle(boolean show) {
        this.showTitle = show;
        return this;
    }

    public TriggerBarSettings setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * Text shown on the send button; it stays null until set.
     */
    public TriggerBarSettings setHint(@NonNull String hint) {
        this.hint = hint;
        return this;
    }

    public TriggerBarSettings setHintColor2(@ColorInt int hintColor2) {
        this.hintColor2 = hintColor2;
        return this;
    }

    /**
     * ChatInputHolder applies this value, in dp, as padding on all four sides of triggers that
     * lack custom padding.
     */
    public TriggerBarSettings setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    /**
     * Also decides scrolling: ChatInputHolder switches to fixed-width scrolling slots once the
     * trigger count times this size in px exceeds the screen width less 20 dp.
     */
    public TriggerBarSettings setTextSize2(int textSize2) {
        this.textSize2 = textSize2;
        return this;
    }

    public TriggerBarSettings addTrigger(Trigger trigger) {
        if (trigger != null) {
            triggers.add(trigger);
        }
        return this;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getHint() {
        return hint;
    }

    public int getHintColor2() {
        return hintColor2;
    }


    public int getSpanCount() {
        return spanCount;
    }

    public int getTextSize2() {
        return textSize2;
    }

    public ArrayList<Trigger> getTriggers() {
        return triggers;
    }

    // The input box's look and the bar's background, as the flowers chat sets them.
    @ColorInt
    private int inputBgColor = Color.WHITE;
    @DrawableRes
    private int inputIconRes = -1;
    @DrawableRes
    private int inputBgRes = -1;
    /**
     * Defaults to one line; setLineCount stores any value unchecked.
     */
    private int lineCount = 1;
    @ColorInt
    private int triggerBgColor = Color.WHITE;

    /** The input's hint (the placeholder) and text colour. */
    public TriggerBarSettings setInputHint(String hint) {
        // Stored as the inherited placeholder, which ChatInputHolder applies as the input's hint
        // only when it is non-empty.
        return setPlaceholder(hint);
    }

    /**
     * Stored as the inherited text colour that ChatInputHolder sets on the input.
     */
    public TriggerBarSettings setInputTextColor(@ColorInt int color) {
        return setTextColor(color);
    }

    public TriggerBarSettings setInputBgColor(@ColorInt int color) {
        this.inputBgColor = color;
        return this;
    }

    public TriggerBarSettings setInputIconRes(@DrawableRes int res) {
        this.inputIconRes = res;
        return this;
    }

    public TriggerBarSettings setInputBgRes(@DrawableRes int res) {
        this.inputBgRes = res;
        return this;
    }

    public TriggerBarSettings setLineCount(int lineCount) {
        this.lineCount = lineCount;
        return this;
    }

    public TriggerBarSettings setTriggerBgColor(@ColorInt int color) {
        this.triggerBgColor = color;
        return this;
    }

    public int getInputBgColor() {
        return inputBgColor;
    }

    public int getInputIconRes() {
        return inputIconRes;
    }

    public int getInputBgRes() {
        return inputBgRes;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getTriggerBgColor() {
        return triggerBgColor;
    }
}
