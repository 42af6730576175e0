/*
 * Holds one chat message as an ORMLite row with a generated local id, the server msgId, send and
 * receive flags, attachment download state and sender and receiver details. Like the conversation
 * entity, it finds its ConversationChat through ChatKit by chatName, and save() stores itself only
 * when needStore is true and that chat is in database mode. updateMessage merges another copy of a
 * message into this one without turning read, delivered or removal flags back off. It then calls
 * saveCustomFields, which subclasses override to merge their own fields of type Entity. isShowTime
 * is the only instance field without @DatabaseField and serves the screen.
 */
package syvelio.chat.bean.fields;

import android.text.TextUtils;

import syvelio.mage.exceptions.MageRuntimeException;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.chat.storage.ConversationChat;
import app.util.StringUtils;
import chat.kit.ChatKit;

import java.io.Serializable;

/**
 * 消息的数据库表能存储的字段
 */
@DatabaseTable
public class EntityBaseMessage<Entity extends EntityBaseMessage>
        implements Serializable
{

    //消息的唯一本地ID
    @DatabaseField(generatedId = true)
    private int id;

    //消息的唯一服务器ID
    @DatabaseField
    private String msgId;

    /**
     * save reaches the store only through the chat that getChat finds under this name, so it must
     * be set before saving.
     */
    @DatabaseField
    private String chatName;

    //本会话的ID
    @DatabaseField
    private String lConvId;

    //对方ID
    @DatabaseField
    private String rConvId;

    //消息状态
    @MessageStatus
    @DatabaseField
    private int msgStatus;

    //消息的时间字段
    @DatabaseField
    private long createTime = -1;

    //消息的修改时间
    @DatabaseField
    private long modTime = -1;

    @DatabaseField
    private String formatTime;

    //发送者 PushId
    @DatabaseField
    private String senderPushId;

    //接收者 PushId
    @DatabaseField
    private String receiverPushId;

    //原始消息内容
    @DatabaseField
    private String origMsg;

    //消息显示内容
    @DatabaseField
    private String txtCont;

    /**
     * updateMessage fills this in from the other copy only while it is empty here.
     */
    @DatabaseField
    private String txtDisguiseCont;

    //气泡名字
    @DatabaseField
    private String bubbleRes;

    /**
     * setSourceExt stores "" for null or empty input, so after that setter runs the field is never
     * null.
     */
    @DatabaseField
    private String sourceExt;

    //附件 MIME Type
    @DatabaseField
    private String attMimeType;

    //附件状态
    @AttachmentStatus
    @DatabaseField
    private int attStatus;

    //附件下载路径
    @DatabaseField
    private String attPath;

    //附件下载链接
    @DatabaseField
    private String attUrl;

    /**
     * Not touched by updateMessage, so the local progress survives a merge.
     */
    @DatabaseField
    private float downloadProgress;

    //文件长度/音频长度/视频长度
    @DatabaseField
    private long fileLength;

    //附件是否接收
    @DatabaseField
    private boolean isAttReceived;

    //附件扩展字段
    @DatabaseField
    private String attExt;

    //数据类型
    @DatabaseField
    private int msgType;

    //是否是接受的消息
    @DatabaseField
    private boolean isReceived;

    //是否需要存储到数据库
    @DatabaseField
    private boolean needStore;

    //是否已经读过-接收
    @DatabaseField
    private boolean hasRead;

    //是否对方收到-发送
    @DatabaseField
    private boolean hasDelivered;

    //是否对方读过-发送
    @DatabaseField
    private boolean hasReceiverRead;

    //是否需要刷新会话的 last_message_id 等关键数据
    @DatabaseField
    private boolean needUpdateConvr;

    //是否可删除
    @DatabaseField
    private boolean isRemovable;

    //是否已删除
    @DatabaseField
    private boolean isRemoved;

    //是否可撤回
    @DatabaseField
    private boolean isRevocable;

    //是否已经被撤回
    @DatabaseField
    private boolean isRevocated;

    //平台
    @DatabaseField
    private String platform;

    //发送者头像
    @DatabaseField
    private String senderAvatar;

    //发送者昵称
    @DatabaseField
    private String senderNickname;

    //发送者权限
    @DatabaseField
    private int senderRole;

    //接收者头像
    @DatabaseField
    private String receiverAvatar;

    //接收者昵称
    @DatabaseField
    private String receiverNickname;

    //接收者权限
    @DatabaseField
    private int receiverRole;

    //具体到群组中的权限名称
    @DatabaseField
    private String roleName;

    //扩展字段
    @DatabaseField
    private String ext;

    /**
     * Left alone by updateMessage and not printed by toString.
     */
    @DatabaseField
    private String localExt;

    //保存web端的网页
    @DatabaseField
    private String web;

    //是否同步过服务器消息
    @ReportStatus
    @DatabaseField
    private int report;

    //举报具体内容
    @DatabaseField
    private String reportContent;

    //用于控制界面上是否显示时间
    private boolean isShowTime = false;

    /**
     * Values for msgStatus; they reuse 1 to 4 like the attachment constants below, so a number
     * means something only together with the field it came from.
     */
    public static final int STATUS_UNSENT = 1;   //未发送
    public static final int STATUS_SEND_FAIL = 2;   //发送失败
    public static final int STATUS_SENDING = 3;  //发送中
    public static final int STATUS_SEND_SUCCESS = 4; //发送成功
    public static final int STATUS_RECEIVE_SUCCESS = 5; //消息已读或者收到

    /**
     * Values for attStatus; STATUS_NOT_DOWNLOAD and STATUS_UNSENT are both 1, so the two sets must
     * not be mixed.
     */
    public static final int STATUS_NOT_DOWNLOAD = 1;   //未下载
    public static final int STATUS_DOWNLOAD_FAIL = 2;  //下载失败
    public static final int STATUS_DOWNLOADING = 3;    //下载中
    public static final int STATUS_DOWNLOAD_SUCCESS = 4;//下载成功

    /**
     * Values for report; because report is an int that defaults to 0, a new message starts as
     * NEED_NO_REPORT.
     */
    public static final int NEED_NO_REPORT = 0;         //无需同步服务器
    public static final int NEED_AND_REPORTED = 1;     //已经同步过了
    public static final int NEED_NOT_REPORT = 2;       //提交同步，尚未同步

    /**
     * Prints most persisted fields for logs; chatName, formatTime, platform, the receiver's
     * avatar, nickname and role, localExt and web are not included.
     */
    @Override
    public String toString()
    {
        return "EntityBaseMessage{" +
                "id=" + id +
                ", msgId='" + msgId + '\'' +
                ", lConvId='" + lConvId + '\'' +
                ", rConvId='" + rConvId + '\'' +
                ", msgStatus=" + msgStatus +
                ", createTime=" + createTime +
                ", modTime=" + modTime +
                ", senderPushId='" + senderPushId + '\'' +
                ", receiverPushId='" + receiverPushId + '\'' +
                ", origMsg='" + origMsg + '\'' +
                ", txtCont='" + txtCont + '\'' +
                ", txtDisguiseCont='" + txtDisguiseCont + '\'' +
                ", bubbleRes='" + bubbleRes + '\'' +
                ", sourceExt='" + sourceExt + '\'' +
                ", attMimeType='" + attMimeType + '\'' +
                ", attStatus=" + attStatus +
                ", attPath='" + attPath + '\'' +
                ", attUrl='" + attUrl + '\'' +
                ", downloadProgress=" + downloadProgress +
                ", fileLength=" + fileLength +
                ", isAttReceived=" + isAttReceived +
                ", attExt='" + attExt + '\'' +
                ", msgType=" + msgType +
                ", isReceived=" + isReceived +
                ", needStore=" + needStore +
                ", hasRead=" + hasRead +
                ", hasDelivered=" + hasDelivered +
                ", hasReceiverRead=" + hasReceiverRead +
                ", needUpdateConvr=" + needUpdateConvr +
                ", isRemovable=" + isRemovable +
                ", isRemoved=" + isRemoved +
                ", isRevocable=" + isRevocable +
                ", isRevocated=" + isRevocated +
                ", senderAvatar='" + senderAvatar + '\'' +
                ", senderNickname='" + senderNickname + '\'' +
                ", senderRole=" + senderRole +
                ", roleName='" + roleName + '\'' +
                ", ext='" + ext + '\'' +
                ", report=" + report +
                ", reportContent='" + reportContent + '\'' +
                '}';
    }

    /**
     * 用于标注当前消息的消息状态
     */
    public @interface MessageStatus
    {
    }

    /**
     * 用于标注当前消息的附件状态
     */
    public @interface AttachmentStatus
    {
    }

    /**
     * 用于标注当前是否需要同步服务器
     */
    public @interface ReportStatus
    {
    }

    /**
     * No-argument constructor used by ORMLite; createTime and modTime start at -1 and every other
     * field starts at its Java default.
     */
    public EntityBaseMessage()
    {

    }

    public String getAttExt()
    {
        return attExt;
    }

    public String getAttMimeType()
    {
        return attMimeType;
    }

    public String getAttPath()
    {
        return attPath;
    }

    public int getAttStatus()
    {
        return attStatus;
    }

    public String getAttUrl()
    {
        return attUrl;
    }

    public String getBubbleRes()
    {
        return bubbleRes;
    }

    public ConversationChat getChat()
    {
        // Resolves the chat on each call from the ChatKit singleton by chatName.
        return ChatKit.getInstance().getChat(getChatName());
    }

    public String getChatName()
    {
        return chatName;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public float getDownloadProgress()
    {
        return downloadProgress;
    }

    public String getExt()
    {
        return ext;
    }

    public long getFileLenth()
    {
        return fileLength;
    }

    public String getFormatTime()
    {
        return formatTime;
    }

    public int getId()
    {
        return id;
    }

    public String getLocalExt()
    {
        return localExt;
    }

    public long getModifyTime()
    {
        return modTime;
    }

    public String getMsgId()
    {
        return msgId;
    }

    @MessageStatus
    public int getMsgStatus()
    {
        return msgStatus;
    }

    public int getMsgType()
    {
        return msgType;
    }

    public String getOrigMsg()
    {
        return origMsg;
    }

    public String getPlatform()
    {
        return platform;
    }

    public String getReceiverAvatar()
    {
        return receiverAvatar;
    }

    public String getReceiverNickname()
    {
        return receiverNickname;
    }

    public String getReceiverPushId()
    {
        return receiverPushId;
    }

    public int getReceiverRole()
    {
        return receiverRole;
    }

    public int getReport()
    {
        return report;
    }

    public String getReportContent()
    {
        return reportContent;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public String getSenderAvatar()
    {
        return senderAvatar;
    }

    public String getSenderNickname()
    {
        return senderNickname;
    }

    public String getSenderPushId()
    {
        return senderPushId;
    }

    public int getSenderRole()
    {
        return senderRole;
    }

    public String getSourceExt()
    {
        return sourceExt;
    }

    public String getTxtCont()
    {
        return txtCont;
    }

    public String getTxtDisguiseCont()
    {
        return txtDisguiseCont;
    }

    public String getWeb()
    {
        return web;
    }

    public String getlConvId()
    {
        return lConvId;
    }

    public String getrConvId()
    {
        return rConvId;
    }

    public boolean isAttReceived()
    {
        return isAttReceived;
    }

    public boolean isHasDelivered()
    {
        return hasDelivered;
    }

    public boolean isHasRead()
    {
        return hasRead;
    }

    public boolean isHasReceiverRead()
    {
        return hasReceiverRead;
    }

    public boolean isNeedStore()
    {
        return needStore;
    }

    public boolean isNeedUpdateConvr()
    {
        return needUpdateConvr;
    }

    public boolean isReceived()
    {
        return isReceived;
    }

    public boolean isRemovable()
    {
        return isRemovable;
    }

    public boolean isRemoved()
    {
        return isRemoved;
    }

    public boolean isRevocable()
    {
        return isRevocable;
    }

    public boolean isRevocated()
    {
        return isRevocated;
    }

    public boolean isShowTime()
    {
        return isShowTime;
    }

    public void save()
    {
        // A message not marked needStore returns without writing anything and without error.
        if (!isNeedStore())
            return;

        // A message that needs storing while its chat is not in database mode throws instead of
        // being skipped.
        if (!getChat().isDatabaseMode())
            throw new MageRuntimeException("消息需要存储，但未启用数据库!");

        getChat().getStore().saveMessage(this);
    }

    public void setAttExt(String attExt)
    {
        this.attExt = attExt;
    }

    public void setAttMimeType(String attMimeType)
    {
        this.attMimeType = attMimeType;
    }

    public void setAttPath(String attPath)
    {
        this.attPath = attPath;
    }

    public void setAttReceived(boolean isAttReceived)
    {
        this.isAttReceived = isAttReceived;
    }

    public void setAttStatus(int attStatus)
    {
        this.attStatus = attStatus;
    }

    public void setAttUrl(String attUrl)
    {
        this.attUrl = attUrl;
    }

    public void setBubbleRes(String bubbleRes)
    {
        // Null and empty both become "", so the field holds an empty string rather than null once
        // this setter has run.
        if (StringUtils.isEmptyOrNull(bubbleRes))
            this.bubbleRes = "";
        else
            this.bubbleRes = bubbleRes;
    }

    public void setChatName(String chatName)
    {
        this.chatName = chatName;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setDownloadProgress(float downloadProgress)
    {
        this.downloadProgress = downloadProgress;
    }

    public void setExt(String ext)
    {
        this.ext = ext;
    }

    public void setFileLenth(long fileLength)
    {
        this.fileLength = fileLength;
    }

    public void setFormatTime(String formatTime)
    {
        this.formatTime = formatTime;
    }

    public void setHasDelivered(boolean hasDelivered)
    {
        this.hasDelivered = hasDelivered;
    }

    public void setHasRead(boolean hasRead)
    {
        this.hasRead = hasRead;
    }

    public void setHasReceiverRead(boolean hasReceiverRead)
    {
        this.hasReceiverRead = hasReceiverRead;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setLocalExt(String localExt)
    {
        this.localExt = localExt;
    }

    public void setModifyTime(long modTime)
    {
        this.modTime = modTime;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    /**
     * The annotation carries no value list, so any int is stored as given.
     */
    public void setMsgStatus(@MessageStatus int msgStatus)
    {
        this.msgStatus = msgStatus;
    }

    public void setMsgType(int msgType)
    {
        this.msgType = msgType;
    }

    public void setNeedStore(boolean needStore)
    {
        this.needStore = needStore;
    }

    public void setNeedUpdateConvr(boolean needUpdateConvr)
    {
        this.needUpdateConvr = needUpdateConvr;
    }

    public void setOrigMsg(String origMsg)
    {
        this.origMsg = origMsg;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public void setReceived(boolean isReceived)
    {
        this.isReceived = isReceived;
    }

    public void setReceiverAvatar(String receiverAvatar)
    {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverNickname(String receiverNickname)
    {
        this.receiverNickname = receiverNickname;
    }

    public void setReceiverPushId(String receiverPushId)
    {
        this.receiverPushId = receiverPushId;
    }

    public void setReceiverRole(int receiverRole)
    {
        this.receiverRole = receiverRole;
    }

    public void setRemovable(boolean removable)
    {
        isRemovable = removable;
    }

    public void setRemoved(boolean removed)
    {
        isRemoved = removed;
    }

    /**
     * As with msgStatus, any int is stored; the ReportStatus annotation does no checking.
     */
    public void setReport(@ReportStatus int report)
    {
        this.report = report;
    }

    public void setReportContent(String reportContent)
    {
        this.reportContent = reportContent;
    }

    public void setRevocable(boolean revocable)
    {
        isRevocable = revocable;
    }

    public void setRevocated(boolean revocated)
    {
        isRevocated = revocated;
    }

    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public void setSenderAvatar(String senderAvatar)
    {
        this.senderAvatar = senderAvatar;
    }

    public void setSenderNickname(String senderNickname)
    {
        this.senderNickname = senderNickname;
    }

    public void setSenderPushId(String senderPushId)
    {
        this.senderPushId = senderPushId;
    }

    public void setSenderRole(int senderRole)
    {
        this.senderRole = senderRole;
    }

    public void setShowTime(boolean showTime)
    {
        isShowTime = showTime;
    }

    public void setSourceExt(String sourceExt)
    {
        // Same normalisation as setBubbleRes: null and empty both become "".
        if (StringUtils.isEmptyOrNull(sourceExt))
            this.sourceExt = "";
        else
            this.sourceExt = sourceExt;
    }

    public void setTxtCont(String txtCont)
    {
        this.txtCont = txtCont;
    }

    public void setTxtDisguiseCont(String txtDisguiseCont)
    {
        this.txtDisguiseCont = txtDisguiseCont;
    }

    public void setWeb(String web)
    {
        this.web = web;
    }

    public void setlConvId(String lConvId)
    {
        this.lConvId = lConvId;
    }

    public void setrConvId(String rConvId)
    {
        this.rConvId = rConvId;
    }

    /**
     * 用另一条消息修正本消息，保证了消息的各项状态不会被回滚，比如已读之后，基本状态要保持已读状态。
     *
     * @param message 用于修正的消息
     */
    public void updateMessage(Entity message)
    {
        // Flags here only move from false to true; if this copy is already read and the incoming
        // one says unread, it stays read.
        if (!hasRead)
            setHasRead(message.isHasRead());

        if (!isHasDelivered())
            setHasDelivered(message.isHasDelivered());

        if (!isHasReceiverRead())
            setHasReceiverRead(message.isHasReceiverRead());

        // Identifiers are overwritten whenever the incoming value is non-empty, even if this copy
        // already has one.
        if (!TextUtils.isEmpty(message.getMsgId()))
            setMsgId(message.getMsgId());

        if (!TextUtils.isEmpty(message.getrConvId()))
            setrConvId(message.getrConvId());

        // Times are taken only when above 0, so an incoming -1 default never wipes a known time:
        // own 1000 with incoming -1 stays 1000, while incoming 2000 replaces it.
        if (message.getCreateTime() > 0)
            setCreateTime(message.getCreateTime());

        if (message.getModifyTime() > 0)
            setModifyTime(message.getModifyTime());

        // Removable, removed and revocable follow the same one-way rule as the read flags.
        if (!isRemovable())
            setRemovable(message.isRemovable());

        if (!isRemoved())
            setRemoved(message.isRemoved());

        if (!isRevocable())
            setRevocable(message.isRevocable());

        // Display text, disguised text, sourceExt and MIME type are copied only when this copy has
        // none, so existing local values win.
        if (!TextUtils.isEmpty(message.getTxtCont()) && TextUtils.isEmpty(getTxtCont()))
            setTxtCont(message.getTxtCont());

        if (!TextUtils.isEmpty(message.getTxtDisguiseCont()) && TextUtils.isEmpty(getTxtDisguiseCont()))
            setTxtDisguiseCont(message.getTxtDisguiseCont());

        if (!TextUtils.isEmpty(message.getSourceExt()) && TextUtils.isEmpty(getSourceExt()))
            setSourceExt(message.getSourceExt());

        // Attachment path and URL take the incoming value whenever it is non-empty, replacing any
        // local one.
        if (!TextUtils.isEmpty(message.getAttPath()))
            setAttPath(message.getAttPath());

        if (!TextUtils.isEmpty(message.getAttMimeType()) && TextUtils.isEmpty(getAttMimeType()))
            setAttMimeType(message.getAttMimeType());

        // Attachment received follows the one-way rule: once true it stays true.
        if (!isAttReceived)
            setAttReceived(message.isAttReceived());

        if (!TextUtils.isEmpty(message.getAttUrl()))
            setAttUrl(message.getAttUrl());

        // Goes through setBubbleRes, though the non-empty check means the setter's empty-to-""
        // branch is not reached here.
        if (!TextUtils.isEmpty(message.getBubbleRes()))
            setBubbleRes(message.getBubbleRes());

        // Runs last, so a subclass override sees this message after all base fields have been
        // merged.
        saveCustomFields(message);
    }

    /**
     * Empty hook that a subclass overrides to merge its own fields from the incoming message
     * during updateMessage.
     */
    public void saveCustomFields(Entity message)
    {
    }
}
