/*
 * Holds one chat conversation as an ORMLite row keyed by lConvId. The row carries display data
 * such as names, avatar, last message text and unread count, along with the stick flag, a
 * fixPosition and a draft with its save time. The instance finds its owning ConversationChat by
 * looking chatName up in the ChatKit singleton, and save() hands itself to that chat's store, so
 * chatName must be set before saving. The stick flag and a fixPosition of zero or more are kept
 * apart: setting either one clears the other. Subclasses may override saveCustomFields to copy
 * extra fields from a message of type FieldType.
 */
package syvelio.chat.bean.fields;

import syvelio.mage.exceptions.MageRuntimeException;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import app.chat.storage.ConversationChat;
import chat.kit.ChatKit;

import java.io.Serializable;

/**
 * 消息会话的实体基类
 */

public class EntityBaseConversation<FieldType extends EntityBaseMessage>
        implements Serializable
{

    /**
     * Same -1 value that time, createTime and fixPosition start with.
     */
    public static int DEFAULT_TIME = -1;

    // 会话 ID，标识会话身份
    @DatabaseField(id = true, canBeNull = false, dataType = DataType.STRING)
    private String lConvId;

    // 对方ID
    @DatabaseField
    private String rConvId;

    @DatabaseField
    private boolean isGroup;

    @DatabaseField
    private String chatName;
    @DatabaseField
    private String groupID;
    @DatabaseField
    private String groupName;
    @DatabaseField
    private String nameInGroup;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String formatTime;
    /**
     * Starts at -1, so until a message time is set getTimeForSortRule uses createTime unless
     * draftSaveTime is above 0.
     */
    @DatabaseField
    private long time = -1L;
    /**
     * Starts at -1; getTimeForSortRule returns it when both time and draftSaveTime are 0 or less,
     * so a conversation with no times set sorts as -1.
     */
    @DatabaseField
    private long createTime = -1L;
    /**
     * -1 means no fixed position; setStick(true) resets it to -1, and setting it to 0 or more
     * turns stick off.
     */
    @DatabaseField
    private int fixPosition = -1;
    /**
     * Never set below zero through setUnReadCount, which clamps negative input.
     */
    @DatabaseField
    private int unReadCount;
    @DatabaseField
    private int groupPersonTotal;
    @DatabaseField
    private String lastMessageID;
    @DatabaseField
    private String textContent;
    @DatabaseField
    private String textDisguiseContent;
    @DatabaseField
    private String ext;
    @DatabaseField
    private boolean finishSyncHistory;
    @DatabaseField
    private String platform;
    @DatabaseField
    private String bubbleRes;
    @DatabaseField
    private String chatBgRes;
    @DatabaseField
    private String loginPushId;
    @DatabaseField
    private String otherSidePushId;
    @DatabaseField
    private boolean dontDisturb;
    @DatabaseField
    private boolean stick;
    @DatabaseField
    private boolean canDelete;
    @DatabaseField
    private String draft;    //草稿
    /**
     * Defaults to 0, which counts as no draft time in getTimeForSortRule because only a result
     * above 0 is used there.
     */
    @DatabaseField
    private long draftSaveTime;    //草稿的存储时间
    @DatabaseField
    private String nickName;    // the other side's name (a group's own name is groupName)

    /**
     * ORMLite builds rows through this no-argument constructor, so each field starts at its
     * declared default before the stored columns are filled in.
     */
    public EntityBaseConversation()
    {
        super();
    }

    /**
     * 将消息中的自定义字段存入会话，默认不做处理，由子类重写
     *
     * @param message 消息
     */
    public void saveCustomFields(FieldType message)
    {

    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getBubbleRes()
    {
        return bubbleRes;
    }

    /**
     * Looks the chat up by name on every call, so the result follows the current ChatKit registry
     * rather than a cached reference.
     */
    public ConversationChat getChat()
    {
        return ChatKit.getInstance().getChat(getChatName());
    }

    public String getChatBgRes()
    {
        return chatBgRes;
    }

    public String getChatName()
    {
        return chatName;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public String getDraft()
    {
        return draft;
    }

    public long getDraftSaveTime()
    {
        return draftSaveTime;
    }

    public String getExt()
    {
        return ext;
    }

    public int getFixPosition()
    {
        return fixPosition;
    }

    public String getFormatTime()
    {
        return formatTime;
    }

    /**
     * 获取群组 ID
     */
    public String getGroupID()
    {
        return groupID;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public int getGroupPersonTotal()
    {
        return groupPersonTotal;
    }

    public String getLastMessageID()
    {
        return lastMessageID;
    }

    public String getLoginPushId()
    {
        return loginPushId;
    }

    /**
     * 获取消息表的名字，也就是lconvID
     */
    public String getMessageTableName()
    {
        // The primary key doubles as the message table name, so changing lConvId changes which
        // table name this conversation reports.
        return lConvId;
    }

    public String getNameInGroup()
    {
        return nameInGroup;
    }

    public String getOtherSidePushId()
    {
        return otherSidePushId;
    }

    public String getPlatform()
    {
        return platform;
    }

    public String getTextContent()
    {
        return textContent;
    }

    public String getTextDisguiseContent()
    {
        return textDisguiseContent;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    /**
     * The time the conversation list sorts by (newest first): the later of the last message's
     * time and the draft's save time; a conversation with neither sorts by its creation time.
     */
    public long getTimeForSortRule()
    {
        // Example: time 5000 and draftSaveTime 7000 give 7000; time -1 and draftSaveTime 0 give 0,
        // which is not above 0, so createTime is returned.
        long sortTime = Math.max(time, draftSaveTime);
        return sortTime > 0 ? sortTime : createTime;
    }

    /**
     * 获取本会话的时间
     */
    public long getTime()
    {
        return time;
    }

    public int getUnReadCount()
    {
        return unReadCount;
    }

    public String getlConvId()
    {
        return lConvId;
    }

    public String getrConvId()
    {
        return rConvId;
    }

    public boolean isCanDelete()
    {
        return canDelete;
    }

    public boolean isDontDisturb()
    {
        return dontDisturb;
    }

    public boolean isFinishSyncHistory()
    {
        return finishSyncHistory;
    }

    public boolean isGroup()
    {
        return isGroup;
    }

    public boolean isStick()
    {
        return stick;
    }

    /**
     * Throws MageRuntimeException when the owning chat is not in database mode; unlike a message's
     * save, there is no needStore flag that lets it skip quietly.
     */
    public void save()
    {
        if (!getChat().isDatabaseMode())
            throw new MageRuntimeException("会话需要存储，但未启用数据库!");

        // getChat runs a second lookup by chatName here, so a save performs the ChatKit lookup
        // twice.
        getChat().getStore().saveConversation(this);
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setBubbleRes(String bubbleRes)
    {
        this.bubbleRes = bubbleRes;
    }

    public void setCanDelete(boolean delete)
    {
        canDelete = delete;
    }

    public void setChatBgRes(String chatBgRes)
    {
        this.chatBgRes = chatBgRes;
    }

    public void setChatName(String chatName)
    {
        this.chatName = chatName;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setDontDisturb(boolean dontDisturb)
    {
        this.dontDisturb = dontDisturb;
    }

    public void setDraft(String draft)
    {
        this.draft = draft;
    }

    public void setDraftSaveTime(long draftSaveTime)
    {
        this.draftSaveTime = draftSaveTime;
    }

    public void setExt(String ext)
    {
        this.ext = ext;
    }

    public void setFinishSyncHistory(boolean finishSyncHistory)
    {
        this.finishSyncHistory = finishSyncHistory;
    }

    public void setFixPosition(int fixPosition)
    {
        this.fixPosition = fixPosition;
        // Only a position of 0 or more clears stick; a negative value leaves stick as it was.
        if (fixPosition >= 0)
        {
            this.stick = false;
        }
    }

    public void setFormatTime(String formatTime)
    {
        this.formatTime = formatTime;
    }

    public void setGroup(boolean group)
    {
        isGroup = group;
    }

    /**
     * 保存群组 ID
     *
     * @param groupID 群组 ID
     */
    public void setGroupID(String groupID)
    {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public void setGroupPersonTotal(int groupPersonTotal)
    {
        this.groupPersonTotal = groupPersonTotal;
    }

    public void setLastMessageID(String lastMessageID)
    {
        this.lastMessageID = lastMessageID;
    }

    public void setLoginPushId(String loginPushId)
    {
        this.loginPushId = loginPushId;
    }

    public void setNameInGroup(String nameInGroup)
    {
        this.nameInGroup = nameInGroup;
    }

    public void setOtherSidePushId(String otherSidePushId)
    {
        this.otherSidePushId = otherSidePushId;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public void setStick(boolean stick)
    {
        this.stick = stick;
        // Turning stick on clears fixPosition to -1; turning it off leaves fixPosition unchanged,
        // so both can end up unset.
        if (stick)
        {
            this.fixPosition = -1;
        }
    }

    public void setTextContent(String textContent)
    {
        this.textContent = textContent;
    }

    public void setTextDisguiseContent(String textDisguiseContent)
    {
        this.textDisguiseContent = textDisguiseContent;
    }

    /**
     * 保存本会话的时间
     *
     * @param time 时间
     */
    public void setTime(long time)
    {
        this.time = time;
    }

    public void setUnReadCount(int unReadCount)
    {
        this.unReadCount = unReadCount;
        // Clamps negatives to 0, so a caller that decrements past zero, for example passing 0 - 1
        // = -1, stores 0.
        if (this.unReadCount < 0)
        {
            this.unReadCount = 0;
        }
    }

    public void setlConvId(String lConvId)
    {
        this.lConvId = lConvId;
    }

    public void setrConvId(String rConvId)
    {
        this.rConvId = rConvId;
    }

}
