/*
 * A plain settings holder for one trigger-bar button that neither draws nor handles taps itself.
 * Its fields fall into four groups: identity (id, action, text, tag), icon and padding,
 * interaction flags, and badge looks. No setter checks its value, so null or out-of-range input is
 * stored as given. Defaults come from the field initializers, so both constructors start from the
 * same state.
 */
package app.chat.trigger;

/**
 * One button of the chat input's trigger bar (emoji, photo, gift ...): its id and action, icon, padding,
 * state and badge. Setters return this so a bar can be set up in one chain.
 */
public class Trigger {

    private int triggerId;
    private String action;
    private String text;
    private Object tag;
    /**
     * Starts at -1 and keeps that value until setImageRes is called.
     */
    private int imageRes = -1;

    /**
     * Only setPadding sets this flag, together with the four values below, and no method here
     * clears it.
     */
    private boolean customPadding;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Buttons start clickable, while disabled, custom and panel start false, so a bare Trigger is
     * a plain clickable button.
     */
    private boolean clickable = true;
    private boolean disabled;
    private boolean custom;
    private boolean panel;

    /**
     * The badge starts hidden even though its colours, size and offsets have defaults, so
     * setBadgeVisible(true) is needed to show it.
     */
    private boolean badgeVisible;
    private boolean hideBadgeOnClick = true;
    private String badgeText = "";
    /**
     * Colours are packed ARGB ints, and both defaults have an alpha byte of 0xFF, so they are
     * fully opaque.
     */
    private int badgeBackgroundColor = 0xFFFF4040;
    private int badgeTextColor = 0xFFFFFFFF;
    private float badgeTextSize = 10;
    /**
     * Both offsets start at 0 and are set together by setBadgeOffset.
     */
    private float badgeOffsetX;
    private float badgeOffsetY;

    public Trigger() {
    }

    /**
     * Only the id and action are set here, and every other field keeps its default, for example
     * imageRes -1 and clickable true.
     */
    public Trigger(int triggerId, String action) {
        this.triggerId = triggerId;
        this.action = action;
    }

    public int getTriggerId() { return triggerId; }
    public Trigger setTriggerId(int triggerId) { this.triggerId = triggerId; return this; }

    public String getAction() { return action; }
    public Trigger setAction(String action) { this.action = action; return this; }

    public String getText() { return text; }
    public Trigger setText(String text) { this.text = text; return this; }

    public Object getTag() { return tag; }
    public Trigger setTag(Object tag) { this.tag = tag; return this; }

    public int getImageRes() { return imageRes; }
    public Trigger setImageRes(int imageRes) { this.imageRes = imageRes; return this; }

    public boolean isCustomPadding() { return customPadding; }
    public int getPaddingLeft() { return paddingLeft; }
    public int getPaddingTop() { return paddingTop; }
    public int getPaddingRight() { return paddingRight; }
    public int getPaddingBottom() { return paddingBottom; }

    /** Padding in dp around the icon; setting it turns the custom padding on. */
    public Trigger setPadding(int left, int top, int right, int bottom) {
        // The values are stored as given, with no unit conversion or range check in this method.
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        this.customPadding = true;
        return this;
    }

    public boolean isClickable() { return clickable; }
    public Trigger setClickable(boolean clickable) { this.clickable = clickable; return this; }

    public boolean isDisabled() { return disabled; }
    public Trigger setDisabled(boolean disabled) { this.disabled = disabled; return this; }

    public boolean isCustom() { return custom; }
    public Trigger setCustom(boolean custom) { this.custom = custom; return this; }

    /** True when a tap opens a panel under the input bar. */
    public boolean hasPanel() { return panel; }
    public Trigger setPanel(boolean panel) { this.panel = panel; return this; }

    public boolean isBadgeVisible() { return badgeVisible; }
    public Trigger setBadgeVisible(boolean badgeVisible) { this.badgeVisible = badgeVisible; return this; }

    public boolean isHideBadgeOnClick() { return hideBadgeOnClick; }
    public Trigger setHideBadgeOnClick(boolean hide) { this.hideBadgeOnClick = hide; return this; }

    public String getBadgeText() { return badgeText; }
    public Trigger setBadgeText(String badgeText) { this.badgeText = badgeText; return this; }

    public int getBadgeBackgroundColor() { return badgeBackgroundColor; }
    public Trigger setBadgeBackgroundColor(int color) { this.badgeBackgroundColor = color; return this; }

    public int getBadgeTextColor() { return badgeTextColor; }
    public Trigger setBadgeTextColor(int color) { this.badgeTextColor = color; return this; }

    public float getBadgeTextSize() { return badgeTextSize; }
    public Trigger setBadgeTextSize(float size) { this.badgeTextSize = size; return this; }

    public float getBadgeOffsetX() { return badgeOffsetX; }
    public float getBadgeOffsetY() { return badgeOffsetY; }
    public Trigger setBadgeOffset(float x, float y) { this.badgeOffsetX = x; this.badgeOffsetY = y; return this; }
}
