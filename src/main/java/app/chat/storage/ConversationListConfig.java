/*
 * Adds list-screen settings to the storage configuration: a background colour, a date pattern, a
 * show-all flag and a list of MessageHeader items that stand for open conversations. Each item is
 * keyed by its subtitle, which is matched against a conversation's getlConvId. addItem skips an
 * item whose subtitle is already listed, and closeConversation calls finish on the conversation's
 * chat template before removing its item.
 */
package app.chat.storage;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.header.MessageHeader;

import java.util.ArrayList;

public class ConversationListConfig<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation, ChatType extends ConversationChat> extends ChatStorageConfig<FieldType, ConType, ChatType> {

    /**
     * The default colour is parsed from the hex string once, when the object is created.
     */
    private int backgroundColor = Color.parseColor("#ebebeb");

    /**
     * Default date pattern, using 24-hour hours (HH) and including seconds.
     */
    private String dateFormat = "yyyy-MM-dd HH:mm:ss";

    private ArrayList<MessageHeader> items = new ArrayList<>();

    private boolean showAll = false;

    public ConversationListConfig(String id, String dataKey) {
        super(id, dataKey);
    }

    /**
     * Scans the whole list for an item with the same subtitle and adds nothing if one is found, so
     * this method lets in at most one item per subtitle. A null subtitle on the new item throws
     * once the list is non-empty.
     */
    public void addItem(MessageHeader item) {
        boolean flag = false;
        for (int i = 0; i < items.size(); i++) {
            if (item.getSubtitle().equals(items.get(i).getSubtitle()))
                flag = true;
        }
        if (flag)
            return;
        items.add(item);
    }

    /**
     * 关闭聊天窗
     */
    public void closeConversation(ConType conversation) {
        // Does nothing when the conversation or its chat template is null; the matching item is
        // removed only after finish has been called on the template.
        if (conversation != null && conversation.getChatTemplate() != null) {
            conversation.getChatTemplate().finish();
            removeConversation(conversation);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public ArrayList<MessageHeader> getItems() {
        return items;
    }

    public boolean isShowAll() {
        return showAll;
    }

    /**
     * True when any item's subtitle equals the conversation's getlConvId; the loop goes on past
     * the first match, which does not change the result.
     */
    public boolean containsConversation(ConType conversation) {
        if (items.size() == 0)
            return false;
        boolean flag = false;
        for (int i = 0; i < items.size(); i++) {
            if (conversation.getlConvId().equals(items.get(i).getSubtitle()))
                flag = true;
        }
        return flag;
    }

    /**
     * Same scan as containsConversation, but it takes the subtitle directly and calls equals on
     * each stored subtitle.
     */
    public boolean containsItemId(String subtitle) {
        if (items.size() == 0)
            return false;
        boolean flag = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSubtitle().equals(subtitle))
                flag = true;
        }
        return flag;
    }

    /**
     * Removes the first item whose subtitle matches. With no match, remove is called with null,
     * which takes out a null entry if the list holds one and otherwise leaves the list unchanged.
     */
    private void removeConversation(ConType conversation) {
        MessageHeader remove = null;
        for (int i = 0; i < items.size(); i++) {
            if (conversation.getlConvId().equals(items.get(i).getSubtitle())) {
                remove = items.get(i);
                break;
            }
        }
        items.remove(remove);
    }

    public ChatType setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return (ChatType) this;
    }


    public ChatType setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return (ChatType) this;
    }

    public ChatType setShowAll(boolean showAll) {
        this.showAll = showAll;
        return (ChatType) this;
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
    }

    @Override
    public void reset() {
        super.reset();
    }
}
