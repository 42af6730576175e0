package app.settings;

import app.chat.ui.builder.TimingConfigBuilder;

public class TextSettings extends TimingConfigBuilder<TextSettings, GallerySettings> {

    private String hint, title, subtitle;

    public TextSettings(GallerySettings iSyvelioSettings) {
        super(iSyvelioSettings);
        // All three start as empty strings, so a getter returns null only if its setter was given
        // null.
        this.title = "";
        this.subtitle = "";
        this.hint = "";
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public TextSettings setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public TextSettings setTitle(String title) {
        this.title = title;
        return this;
    }

    public TextSettings setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }
}
