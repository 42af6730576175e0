package app.chat.kit.core.context;

import app.chat.view.ChatActivityView;

/**
 * The chat screen as its input bar sees it: the screen (host) and what a tap on the expression
 * button or the text field does.
 */
public interface ChatPage {

    ChatActivityView getHost();

    void onExpressionButtonClick();

    void onInputFieldClick();
}
