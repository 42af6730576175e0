package flower.dialog.options;

/**
 * What the two-button dialog (FlowersCommonDoubleBtnDialog) shows: a title, a text under it, and the texts and colours
 * ("#RRGGBB") of its two buttons. The callers name the same things in two ways: the message (or content) is the
 * subtitle; the negative button is the left one and the positive button the right one, as setLeftText/setRightText say.
 * Every setter returns this builder, so calls chain.
 */
public class SettingsBuilder {

    private String title;
    private String subtitle;
    private boolean showTitle = true;
    private boolean showSubtitle = true;
    private String leftBtnText;
    private String leftBtnColor;
    private String rightBtnText;
    private String rightBtnColor;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside;
    private boolean showCloseIcon;

    public SettingsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public SettingsBuilder setMessage(String message) {
        this.subtitle = message;
        return this;
    }

    public SettingsBuilder setContent(String content) {
        return setMessage(content);
    }

    public SettingsBuilder setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public SettingsBuilder setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
        return this;
    }

    public SettingsBuilder setLeftText(String text) {
        this.leftBtnText = text;
        return this;
    }

    public SettingsBuilder setLeftTextColor(String color) {
        this.leftBtnColor = color;
        return this;
    }

    public SettingsBuilder setRightText(String text) {
        this.rightBtnText = text;
        return this;
    }

    public SettingsBuilder setRightTextColor(String color) {
        this.rightBtnColor = color;
        return this;
    }

    public SettingsBuilder setNegativeText(String text) {
        return setLeftText(text);
    }

    public SettingsBuilder setNegativeTextColor(String color) {
        return setLeftTextColor(color);
    }

    public SettingsBuilder setPositiveText(String text) {
        return setRightText(text);
    }

    public SettingsBuilder setPositiveTextColor(String color) {
        return setRightTextColor(color);
    }

    public SettingsBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public SettingsBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public SettingsBuilder setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowSubtitle() {
        return showSubtitle;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public String getLeftBtnColor() {
        return leftBtnColor;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public String getRightBtnColor() {
        return rightBtnColor;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public boolean isShowCloseIcon() {
        return showCloseIcon;
    }

    /** cancelable, showCloseIcon and negativeText as properties (the profile pages set them so). */
    public boolean getCancelable() {
        return cancelable;
    }

    public boolean getShowCloseIcon() {
        return showCloseIcon;
    }

    public String getNegativeText() {
        return leftBtnText;
    }
}
