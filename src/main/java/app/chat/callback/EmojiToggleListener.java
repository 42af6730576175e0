package app.chat.callback;

import app.chat.controller.ExpressionInputHelper;

/**
 * Input text watcher for an input bar that swaps its buttons when the field becomes empty or
 * non-empty (e.g. send button against photo button).
 */
public abstract class EmojiToggleListener implements ExpressionInputHelper {

    public abstract void onTextNotEmpty(String inputText);

    public abstract void onTextEmpty();

    @Override
    public void onInputChanged(String text) {
        onTextNotEmpty(text);
    }

    @Override
    public void onInputCleared() {
        onTextEmpty();
    }
}
