package app.chat.kit.core.context;

import app.chat.view.ChatActivityView;

/**
 * The chat screen's presenter as its bottom panels and toolbars see it: the screen (host) whose
 * containers they fill, and the requests to hide the keyboard and the panels.
 */
public interface ChatContext {

    ChatActivityView getHost();

    /** The kit screen, for its panel registry. */
    ChatActivityView getKit();

    void hideKeyboard();

    void hidePanels();
}
