package app.chat.ui.kit.context;

/**
 * The chat presenter as an expression panel sees it.
 */
public interface ExpressionContext extends ChatContext {
}
