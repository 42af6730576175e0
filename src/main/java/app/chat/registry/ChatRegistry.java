/*
 * Keeps a list of registered chats with unique names and looks one up by its name, by its message
 * or conversation class, or by an object of either class. getChatClasses collects the message and
 * conversation classes of the chats in database mode, two classes per chat. The host given to the
 * constructor is stored by the ContextHolder base.
 */
package app.chat.registry;

import androidx.annotation.NonNull;

import syvelio.mage.exceptions.MageRuntimeException;

import chat.kit.ChatKit;
import app.chat.storage.ConversationChat;
import app.util.StringUtils;

import java.util.ArrayList;

public class ChatRegistry extends ContextHolder {

    private ArrayList<ConversationChat> chats = new ArrayList<>();

    /**
     * 构造方法
     */
    public ChatRegistry(ChatKit holder) {
        super(holder);
    }

    /**
     * Throws if a chat with an equal name is already registered, so names stay unique; the
     * comparison uses equals and is case-sensitive.
     */
    public void addChat(ConversationChat conversationManager) {

        for (int i = 0; i < chats.size(); i++)
            if (conversationManager.getName().equals(chats.get(i).getName()))
                throw new MageRuntimeException("相同名称的聊天不可添加多个!");

        chats.add(conversationManager);
    }

    /**
     * Keeps registration order, adding for each chat in database mode its message class and then
     * its conversation class; chats not in database mode add nothing, so the result can be empty.
     */
    public ArrayList<Class> getChatClasses() {
        ArrayList<Class> classes = new ArrayList<>();
        for (int i = 0; i < chats.size(); i++) {
            if (chats.get(i).isDatabaseMode()) {
                classes.add(chats.get(i).getMessageClass());
                classes.add(chats.get(i).getConversationClass());
            }
        }
        return classes;
    }

    /**
     * Compares fully qualified class names against each chat's message and conversation class and
     * returns the first match in registration order; returns null if cls is null or nothing
     * matches.
     */
    public ConversationChat findByClass(@NonNull Class cls) {
        if (cls == null) {
            return null;
        }

        String name = cls.getName();
        for (int i = 0; i < chats.size(); i++) {
            ConversationChat manager = chats.get(i);
            if (manager.getMessageClass().getName().equals(name) ||
                    manager.getConversationClass().getName().equals(name)) {
                return chats.get(i);
            }
        }
        return null;
    }

    public ConversationChat findByObject(@NonNull Object object) {
        return findByClass(object.getClass());
    }

    /**
     * Returns the chat whose name equals id; returns null for a null or empty id or when no chat
     * matches.
     */
    public ConversationChat findById(String id) {
        if (StringUtils.isEmptyOrNull(id)) {
            return null;
        }
        for (int i = 0; i < chats.size(); i++) {
            if (chats.get(i).getName().equals(id)) {
                return chats.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the live list itself, so anything added through it skips the duplicate-name check in
     * addChat.
     */
    public ArrayList<ConversationChat> getChats() {
        return chats;
    }
}
