/*
 * Stores six values for the record button, each written by a chained setter that returns this and
 * read back by a matching getter; the parent ChatSettings goes only to the BuilderBase
 * constructor. No setter checks or clamps its argument, so whatever is passed, including -1 or 0,
 * is what the getter returns.
 */
package e.b.n.settings;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.chat.ui.builder.BuilderBase;

/**
 * The voice panel's hold-to-record button, as the flowers chat styles it (ChatSettings.useRecordButton):
 * its icon, backgrounds, text and tip colours, and whether a cancel button shows.
 */
public class RecordButtonSettings extends BuilderBase<ChatSettings> {

    /**
     * Holds -1 until setRecordIconRes is called, as do btnBgRes and recordBgRes; a reader must
     * handle -1 itself, since nothing here substitutes a drawable.
     */
    @DrawableRes
    private int recordIconRes = -1;
    private boolean showCancel = true;
    @DrawableRes
    private int btnBgRes = -1;
    @DrawableRes
    private int recordBgRes = -1;
    /**
     * Colour ints keep alpha in the top byte; both defaults carry 0xFF there, so they are fully
     * opaque.
     */
    @ColorInt
    private int recordTextColor = 0xFF333333;
    @ColorInt
    private int tipColor = 0xFF999999;

    public RecordButtonSettings(ChatSettings parent) {
        super(parent);
    }

    public RecordButtonSettings setRecordIconRes(@DrawableRes int res) {
        this.recordIconRes = res;
        return this;
    }

    public RecordButtonSettings setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public RecordButtonSettings setBtnBgRes(@DrawableRes int res) {
        this.btnBgRes = res;
        return this;
    }

    public RecordButtonSettings setRecordBgRes(@DrawableRes int res) {
        this.recordBgRes = res;
        return this;
    }

    public RecordButtonSettings setRecordTextColor(@ColorInt int color) {
        this.recordTextColor = color;
        return this;
    }

    public RecordButtonSettings setTipColor(@ColorInt int color) {
        this.tipColor = color;
        return this;
    }

    public int getRecordIconRes() {
        return recordIconRes;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public int getBtnBgRes() {
        return btnBgRes;
    }

    public int getRecordBgRes() {
        return recordBgRes;
    }

    public int getRecordTextColor() {
        return recordTextColor;
    }

    public int getTipColor() {
        return tipColor;
    }
}
