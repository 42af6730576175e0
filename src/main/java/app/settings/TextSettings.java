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

    // The hold-to-talk button of the WX template reads these settings: its first text (the hint),
    // its text while not pressed (the title) and while pressed (the subtitle), and its background
    // colours when not pressed, pressed, and when the finger left it to cancel.
    private int normalStyle = android.graphics.Color.WHITE, pressedStyle = 0xFFDDDDDD, cancelStyle = 0xFFFFCDD2;

    public String getInitialText() {
        return getHint();
    }

    public String getNormalText() {
        return getTitle();
    }

    public String getPressedText() {
        return getSubtitle();
    }

    public int getNormalStyle() {
        return normalStyle;
    }

    public int getPressedStyle() {
        return pressedStyle;
    }

    public int getCancelStyle() {
        return cancelStyle;
    }

    public TextSettings setStyles(@androidx.annotation.ColorInt int normal, @androidx.annotation.ColorInt int pressed, @androidx.annotation.ColorInt int cancel) {
        this.normalStyle = normal;
        this.pressedStyle = pressed;
        this.cancelStyle = cancel;
        return this;
    }
}
