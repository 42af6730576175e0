package sdk.chat.ui.kit.keyboard;

/**
 * The view that holds the panels shown in place of the soft keyboard. It is told the keyboard's
 * height, so a panel opened after the keyboard takes the same room.
 */
public interface KeyboardContainer {

    /** Height of the soft keyboard as last seen, in pixels (0 while none was seen). */
    int getKeyboardHeight();

    /** Called when the soft keyboard was seen with this height. */
    void onKeyboardHeightChanged(int height);
}
