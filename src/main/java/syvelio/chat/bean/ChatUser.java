package syvelio.chat.bean;

import chat.bean.UserInfo;

/**
 * One side of a 1:1 chat message (the sender or the receiver): uid, platform, nickname, avatar and sex, as
 * the message builders put them into the message.
 */
public class ChatUser extends UserInfo
{
}
