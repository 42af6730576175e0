package syvelio.chat.bean;

/**
 * The sender of a group (square) chat message: the same fields as a ChatUser.
 */
public class ChatSender extends ChatUser
{
}
