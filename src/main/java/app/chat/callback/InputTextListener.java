package app.chat.callback;

import app.chat.controller.ExpressionInputHelper;

/**
 * Input text watcher reporting the changed text and the field being cleared, under the names the
 * chat send listener uses.
 */
public abstract class InputTextListener implements ExpressionInputHelper, ChatSendListener {

    @Override
    public void onInputChanged(String text) {
        onTextChanged(text);
    }

    @Override
    public void onInputCleared() {
        onClear();
    }
}
