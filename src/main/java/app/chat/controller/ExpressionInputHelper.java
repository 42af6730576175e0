package app.chat.controller;

/**
 * Told by InputTextBinder how the chat input's text changes: new text, or the field emptied.
 */
public interface ExpressionInputHelper {

    void onInputChanged(String text);

    void onInputCleared();
}
