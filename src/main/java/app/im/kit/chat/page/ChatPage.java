package app.im.kit.chat.page;

import android.widget.FrameLayout;

import syvelio.framework.activity.MageActivity;

import app.chat.ui.kit.expression.model.input.InputAction;

/**
 * The chat page as its expression classify panel (app.chat.expression.classify.ClassifyPanel)
 * sees it: where the panel is drawn, what to do before it shows, and what a tapped key does.
 */
public interface ChatPage {

    /** The page's activity and the container the panels are drawn into. */
    interface ChatContext {

        MageActivity getActivity();

        FrameLayout getContainer();
    }

    ChatContext getChatContext();

    /** Called before the panel shows (e.g. to close the keyboard and the other panels). */
    void prepare();

    /** An emoji key (or the delete key) of the panel was tapped. */
    void handleAction(InputAction action);
}
