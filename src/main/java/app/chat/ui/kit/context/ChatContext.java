package app.chat.ui.kit.context;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.view.ChatActivityView;

/**
 * The presenter of a chat kit screen (CJ_ChatKit): it sets the screen up and gets its data, and
 * its input panels ask it to open or close the emoji and more panels, the keyboard, and to handle
 * an emoji key.
 */
public interface ChatContext {

    void init();

    void updateData(Object data);

    /** The chat screen whose containers the panels draw into. */
    ChatActivityView getChatView();

    /** The chat screen that provides the kit, the input style and the input container. */
    ChatActivityView getProvider();

    void closePanels();

    void closeInput();

    /** The text field got focus. */
    void onInputActivated();

    void showEmojiPanel();

    void showMorePanel();

    /** An emoji key (or the delete key) of an expression panel was tapped. */
    void handleInputAction(InputAction action);

    /** A classify tab of the expression panel was tapped: the panel turns to that classify's pages. */
    void onClassifyClick(ExpressionClassify classify);

    /** Same as onClassifyClick (the name the newer panels call it by). */
    default void onClassifyClicked(ExpressionClassify classify) {
        onClassifyClick(classify);
    }
}
