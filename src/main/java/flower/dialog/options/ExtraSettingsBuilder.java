package flower.dialog.options;

/**
 * What the one-button dialog (FlowersCommonSingleBtnDialog) shows. Its callers name the parts thus: the label is the
 * title, the hint the text under it, the extra the button's text and the tag the button's colour ("#RRGGBB");
 * enabled shows the title and visible shows the text under it. Every setter returns this builder.
 */
public class ExtraSettingsBuilder {

    private String title;
    private String subtitle;
    private boolean showTitle = true;
    private boolean showSubtitle = true;
    private String btnText;
    private String btnColor;

    public ExtraSettingsBuilder setLabel(String label) {
        this.title = label;
        return this;
    }

    public ExtraSettingsBuilder setHint(String hint) {
        this.subtitle = hint;
        return this;
    }

    public ExtraSettingsBuilder setExtra(String extra) {
        this.btnText = extra;
        return this;
    }

    public ExtraSettingsBuilder setTag(String tag) {
        this.btnColor = tag;
        return this;
    }

    public ExtraSettingsBuilder setEnabled(boolean enabled) {
        this.showTitle = enabled;
        return this;
    }

    public ExtraSettingsBuilder setVisible(boolean visible) {
        this.showSubtitle = visible;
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

    public String getBtnText() {
        return btnText;
    }

    public String getBtnColor() {
        return btnColor;
    }
}
