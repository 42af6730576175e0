/*
 * Holds everything a two-button dialog needs: texts, colours, background resources, visibility and
 * cancel flags, one caller-owned data object and the click listener. Every setter returns the same
 * instance, so a dialog can be described in one chained expression, and the getters hand back
 * exactly what was stored, or the field default when nothing was set. Nothing is checked or copied
 * on the way in, so a null passed to a setter comes back out of its getter.
 */
package app.base.core.dialog.doublebtn;

import android.app.Dialog;
import android.graphics.Color;

/**
 * What a two-button dialog shows (title, content, message, the two buttons) and whom it tells
 * about a click. Setters chain.
 */
public class DoubleBtnDialogConfig {

    /** Told which button was tapped, with the caller's own data. */
    public interface DialogClickListener {
        /**
         * Called for the left button. The data parameter is an untyped Object, so the receiver
         * must cast it to whatever the caller stored.
         */
        void onLeftClick(Dialog dialog, Object data);

        void onRightClick(Dialog dialog, Object data);
    }

    /**
     * Text fields start as empty strings rather than null, so reading them without any setter call
     * never yields null.
     */
    private String title = "";
    private String content = "";
    /**
     * Zero until a size is set; the stored number has no unit attached here.
     */
    private int contentTextSize = 0;
    private String message = "";
    /**
     * The left button defaults to a grey label and the right one to the pink accent colour, so a
     * caller only sets these to change the look.
     */
    private String leftText = "取消";
    private int leftTextColor = Color.parseColor("#666666");
    /**
     * Background resources default to 0, meaning no resource has been chosen.
     */
    private int leftBackground = 0;
    private String rightText = "确定";
    private int rightTextColor = Color.parseColor("#FF3863");
    private int rightBackground = 0;
    private boolean titleVisible = true;
    /**
     * Out of the box the title and both buttons are visible but the message is hidden, so a
     * message set without setMessageVisible(true) is stored but flagged as not shown.
     */
    private boolean messageVisible = false;
    private boolean leftVisible = true;
    private boolean rightVisible = true;
    /**
     * Both cancel flags default to true, so without changes the dialog can be dismissed by the
     * back key and by a touch outside it.
     */
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = true;
    private boolean releaseOnDismiss = true;
    /**
     * Opaque caller data kept only by reference; this class never reads or changes it.
     */
    private Object data;
    /**
     * No listener by default: getListener() returns null until one is set, so readers must check
     * before calling it.
     */
    private DialogClickListener listener;

    /**
     * Each setter assigns and returns this, which is what makes chains like
     * setTitle(...).setRightText(...).setListener(...) work.
     */
    public DoubleBtnDialogConfig setTitle(String title) { this.title = title; return this; }
    public DoubleBtnDialogConfig setContent(String content) { this.content = content; return this; }
    public DoubleBtnDialogConfig setContentTextSize(int size) { this.contentTextSize = size; return this; }
    public DoubleBtnDialogConfig setMessage(String message) { this.message = message; return this; }
    public DoubleBtnDialogConfig setLeftText(String text) { this.leftText = text; return this; }
    public DoubleBtnDialogConfig setLeftTextColor(int color) { this.leftTextColor = color; return this; }
    public DoubleBtnDialogConfig setLeftBackground(int res) { this.leftBackground = res; return this; }
    public DoubleBtnDialogConfig setRightText(String text) { this.rightText = text; return this; }
    public DoubleBtnDialogConfig setRightTextColor(int color) { this.rightTextColor = color; return this; }
    public DoubleBtnDialogConfig setRightBackground(int res) { this.rightBackground = res; return this; }
    public DoubleBtnDialogConfig setTitleVisible(boolean v) { this.titleVisible = v; return this; }
    public DoubleBtnDialogConfig setMessageVisible(boolean v) { this.messageVisible = v; return this; }
    public DoubleBtnDialogConfig setLeftVisible(boolean v) { this.leftVisible = v; return this; }
    public DoubleBtnDialogConfig setRightVisible(boolean v) { this.rightVisible = v; return this; }
    public DoubleBtnDialogConfig setCanceledOnTouchOutside(boolean v) { this.canceledOnTouchOutside = v; return this; }
    public DoubleBtnDialogConfig setCancelable(boolean v) { this.cancelable = v; return this; }
    public DoubleBtnDialogConfig setReleaseOnDismiss(boolean v) { this.releaseOnDismiss = v; return this; }
    public DoubleBtnDialogConfig setData(Object data) { this.data = data; return this; }
    public DoubleBtnDialogConfig setListener(DialogClickListener listener) { this.listener = listener; return this; }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public int getContentTextSize() { return contentTextSize; }
    public String getMessage() { return message; }
    public String getLeftText() { return leftText; }
    public int getLeftTextColor() { return leftTextColor; }
    public int getLeftBackground() { return leftBackground; }
    public String getRightText() { return rightText; }
    public int getRightTextColor() { return rightTextColor; }
    public int getRightBackground() { return rightBackground; }
    public boolean isTitleVisible() { return titleVisible; }
    public boolean isMessageVisible() { return messageVisible; }
    public boolean isLeftVisible() { return leftVisible; }
    public boolean isRightVisible() { return rightVisible; }
    public boolean isCanceledOnTouchOutside() { return canceledOnTouchOutside; }
    public boolean isCancelable() { return cancelable; }
    public boolean isReleaseOnDismiss() { return releaseOnDismiss; }
    public Object getData() { return data; }
    public DialogClickListener getListener() { return listener; }
}
