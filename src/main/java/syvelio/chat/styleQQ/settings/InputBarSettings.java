/*
 * Keeps the input bar's look for a ChatStyleSettings page as plain fields. The chained setters
 * overwrite these fields without checks, apart from addTrigger and setEmojiButton, which skip
 * null. The trigger list is one final ArrayList that is built once and handed out without copying,
 * so triggers added through addTrigger or through the returned list land in the same list in
 * insertion order. done() returns to the owning settings.
 */
package syvelio.chat.styleQQ.settings;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import syvelio.chat.trigger.TriggerItem;
import syvelio.chat.widget.EmojiButton;

import java.util.ArrayList;

/**
 * The input bar of a group chat page: hint, input and send button look, the emoji button, and the trigger
 * buttons (in the order they were added).
 */
public class InputBarSettings
{
    private final ChatStyleSettings parent;

    /**
     * The hint and the send button text start as empty strings, but their setters store null as
     * given.
     */
    private String hint = "";
    @ColorInt
    private int hintColor = Color.GRAY;
    private int inputBackground = -1;
    private int cursorDrawable = -1;
    private int sendButtonBackground = -1;
    private String sendButtonText = "";
    @ColorInt
    private int sendButtonTextColor = Color.WHITE;
    /**
     * The send button's size and margin are stored as given; the setters name the parameter dp,
     * and nothing here converts them to pixels or checks their range.
     */
    private int sendButtonHeight = 32;
    private int sendButtonWidth = 50;
    private int sendButtonMargin = 10;
    @ColorInt
    private int backgroundColor = Color.WHITE;
    /**
     * Starts with a fresh EmojiButton, and setEmojiButton ignores null, so getEmojiButton never
     * returns null.
     */
    private EmojiButton emojiButton = new EmojiButton();
    private final ArrayList<TriggerItem> triggerItems = new ArrayList<>();

    public InputBarSettings(ChatStyleSettings parent)
    {
        this.parent = parent;
    }

    public ChatStyleSettings done()
    {
        return parent;
    }

    public InputBarSettings addTrigger(TriggerItem item)
    {
        // A null trigger is dropped. The same trigger added twice is not, so it gives two entries
        // and two buttons' worth of items.
        if (item != null)
            triggerItems.add(item);
        return this;
    }

    /** The live list of the trigger buttons. */
    public ArrayList<TriggerItem> getTriggerItems() { return triggerItems; }

    public InputBarSettings setHint(String hint) { this.hint = hint; return this; }
    public String getHint() { return hint; }
    public InputBarSettings setHintColor(@ColorInt int color) { this.hintColor = color; return this; }
    public int getHintColor() { return hintColor; }
    public InputBarSettings setInputBackground(@DrawableRes int res) { this.inputBackground = res; return this; }
    public int getInputBackground() { return inputBackground; }
    public InputBarSettings setCursorDrawable(@DrawableRes int res) { this.cursorDrawable = res; return this; }
    public int getCursorDrawable() { return cursorDrawable; }
    public InputBarSettings setSendButtonBackground(@DrawableRes int res) { this.sendButtonBackground = res; return this; }
    public int getSendButtonBackground() { return sendButtonBackground; }
    public InputBarSettings setSendButtonText(String text) { this.sendButtonText = text; return this; }
    public String getSendButtonText() { return sendButtonText; }
    public InputBarSettings setSendButtonTextColor(@ColorInt int color) { this.sendButtonTextColor = color; return this; }
    public int getSendButtonTextColor() { return sendButtonTextColor; }
    public InputBarSettings setSendButtonHeight(int dp) { this.sendButtonHeight = dp; return this; }
    public int getSendButtonHeight() { return sendButtonHeight; }
    public InputBarSettings setSendButtonWidth(int dp) { this.sendButtonWidth = dp; return this; }
    public int getSendButtonWidth() { return sendButtonWidth; }
    public InputBarSettings setSendButtonMargin(int dp) { this.sendButtonMargin = dp; return this; }
    public int getSendButtonMargin() { return sendButtonMargin; }
    public InputBarSettings setBackgroundColor(@ColorInt int color) { this.backgroundColor = color; return this; }
    public int getBackgroundColor() { return backgroundColor; }
    public InputBarSettings setEmojiButton(EmojiButton button) { if (button != null) this.emojiButton = button; return this; }
    public EmojiButton getEmojiButton() { return emojiButton; }
}
