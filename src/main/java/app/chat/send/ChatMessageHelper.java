/*
 * Adds and removes a user-info card at the top of a chat screen's conversation.
 * prependPendingMessage inserts one card built from the stored user info. It does so only after
 * history has loaded and the user info has been set. removeTipMessage scans the conversation's
 * cached messages for the first one of type 99 and removes it. The chat screen is fixed at
 * construction, and the user info is held in a field shared by both setters.
 */
package app.chat.send;

import app.util.StringUtils;
import live.userinfo.bean.UserInfo;
import app.flower.chat.MessageFactory;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerConversation;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageHelper
{
    /** 聊天对象 **/
    private BaseFlowerChatTemplate chat;

    /** 用户信息 */
    private UserInfo userInfo;
    public UserInfo getUserInfo() {
        return userInfo;
    }
    /** The same as setUserInfo (the flowers chat's name): the other side's info once it is loaded. */
    public void setListener(UserInfo userInfo) {
        setUserInfo(userInfo);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ChatMessageHelper(BaseFlowerChatTemplate chat)
    {
        this.chat = chat;
    }

    public void prependPendingMessage()
    {
        if(chat == null || chat.getConversation() == null)
            return;

        // User info must be given through setUserInfo or setListener beforehand; otherwise the
        // call does nothing.
        if(getUserInfo() == null)
            return;

        // 历史消息加载完后才添加
        if(!chat.isHistoryLoaded())
            return;

        // 会话消息
        ArrayList<FlowerEntityMessage> messages = new ArrayList<>();

        // 用户信息消息
        messages.add(MessageFactory.createUserInfoMessage(chat.getConversation(), getUserInfo()));

        // 插入到消息列表顶部
        ((FlowerConversation) chat.getConversation()).addMessageList(0, messages);
    }

    public void removeTipMessage()
    {
        if(chat == null || chat.getConversation() == null)
            return;

        FlowerEntityMessage lastUserInfoMessage = null;

        // The chat, its store, a non-empty message table name and a non-empty field cache must all
        // be present, otherwise nothing is removed.
        if(((FlowerConversation) chat.getConversation()).getChat() != null && ((FlowerConversation) chat.getConversation()).getChat().getStore() != null)
        {
            if(!StringUtils.isEmptyOrNull(chat.getConversation().getMessageTableName()))
            {
                if(((FlowerConversation) chat.getConversation()).getChatFieldsCache() != null && ((FlowerConversation) chat.getConversation()).getChatFieldsCache().getSize() > 0)
                {
                    List<FlowerEntityMessage> messages = ((FlowerConversation) chat.getConversation()).getChatFieldsCache().getItems();
                    if (messages != null && messages.size() > 0)
                    {
                        for(int i = 0; i < messages.size(); i++)
                        {
                            // The loop breaks on the first match, so if several type-99 messages
                            // are cached, only the earliest in cache order is removed.
                            if(messages.get(i).getMsgType() == 99)
                            {
                                lastUserInfoMessage = messages.get(i);
                                break;
                            }
                        }
                    }
                }
            }
        }

        if(lastUserInfoMessage != null)
            ((FlowerConversation) chat.getConversation()).removeMessage(lastUserInfoMessage);
    }
}
