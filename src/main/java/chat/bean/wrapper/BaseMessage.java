/*
 * Wraps one EntityBaseMessage and forwards each getter and setter to it, so the whole wrapper
 * hierarchy edits the entity through one shared reference. The methods ending in 2 reach it
 * through getMessage(); SenderRoleMessage overrides the role and sender ones with the same
 * behaviour. No field is cached here, so every change lands on the entity at once; save() here
 * only asks the entity to persist itself, while subclasses first serialise their own JSON fields
 * into it.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * 聊天信息的基类，用来包装 EntityBaseMessage 类
 */

public class BaseMessage<T extends EntityBaseMessage> {

    /**
     * Set once by the constructor and never replaced; a null entity makes every method throw
     * NullPointerException.
     */
    private T message;

    /**
     * The entity is not copied, so other holders of the same object see changes made through this
     * wrapper and the reverse.
     */
    public BaseMessage(T message) {
        this.message = message;
    }

    public boolean isNeedStore() {
        return message.isNeedStore();
    }

    public boolean isNeedUpdateConvr() {
        return message.isNeedUpdateConvr();
    }

    public boolean isReceived() {
        return message.isReceived();
    }

    public boolean isRemovable() {
        return message.isRemovable();
    }

    public boolean isRemoved() {
        return message.isRemoved();
    }

    public boolean isRevocated() {
        return message.isRevocated();
    }

    public boolean isRevocable() {
        return message.isRevocable();
    }

    /**
     * Last step of every subclass save(): each override writes its changed JSON into the entity
     * first and then calls up, so persisting happens after all fields are serialised.
     */
    public void save() {
        message.save();
    }

    /**
     * The 2-suffixed accessors go through getMessage() instead of the field; the result is the
     * same as the plain accessors.
     */
    public void setChatName2(String chatName) {
        getMessage().setChatName(chatName);
    }

    /**
     * Times are passed through unchanged; the wrapper picks no unit and checks no range.
     */
    public void setCreateTime(long time) {
        message.setCreateTime(time);
    }

    public void setExt(String ext) {
        message.setExt(ext);
    }

    public void setFormatTime(String formatTime) {
        message.setFormatTime(formatTime);
    }

    public void setHasDelivered(boolean hasDelivered) {
        this.message.setHasDelivered(hasDelivered);
    }

    public void setHasRead(boolean hasRead) {
        this.message.setHasRead(hasRead);
    }

    public void setHasReceiverRead(boolean hasReceiverRead) {
        this.message.setHasReceiverRead(hasReceiverRead);
    }

    public void setLocalExt2(String localExt) {
        getMessage().setLocalExt(localExt);
    }

    public void setModifyTime(long time) {
        message.setModifyTime(time);
    }

    public void setMsgId(String msgId) {
        message.setMsgId(msgId);
    }

    /**
     * Takes one of the EntityBaseMessage.MessageStatus values and passes it on without checks.
     */
    public void setMsgStatus(@EntityBaseMessage.MessageStatus int msgStatus) {
        message.setMsgStatus(msgStatus);
    }

    public void setMsgType(int type) {
        message.setMsgType(type);
    }

    /**
     * needStore and needUpdateConvr are only stored on the entity; this class does not act on
     * them.
     */
    public void setNeedStore(boolean needStore) {
        this.message.setNeedStore(needStore);
    }

    public void setNeedUpdateConvr(boolean needUpdateConvr) {
        this.message.setNeedUpdateConvr(needUpdateConvr);
    }

    public void setOrigMsg2(String origMsg) {
        getMessage().setOrigMsg(origMsg);
    }

    public void setPlatform2(String platform) {
        getMessage().setPlatform(platform);
    }

    public void setReceived(boolean received) {
        message.setReceived(received);
    }

    public void setReceiverPushId(String receiverPushId) {
        message.setReceiverPushId(receiverPushId);
    }

    public String getChatName2() {
        return getMessage().getChatName();
    }

    public void setRemovable(boolean removable) {
        this.message.setRemovable(removable);
    }

    public long getCreateTime() {
        return message.getCreateTime();
    }

    public void setRemoved(boolean removed) {
        this.message.setRemoved(removed);
    }

    /**
     * Returns the wrapped entity itself, typed as T; subclasses use it for fields this class does
     * not forward, such as attExt, sourceExt and bubbleRes.
     */
    public T getMessage() {
        return message;
    }

    /**
     * Takes an EntityBaseMessage.ReportStatus value, while getReport returns a plain int.
     */
    public void setReport(@EntityBaseMessage.ReportStatus int report) {
        message.setReport(report);
    }

    public String getExt() {
        return message.getExt();
    }

    public void setReportContent(String reportContent) {
        this.message.setReportContent(reportContent);
    }

    public String getFormatTime() {
        return message.getFormatTime();
    }

    public void setRevocated(boolean revocated) {
        this.message.setRevocated(revocated);
    }

    public String getLocalExt2() {
        return getMessage().getLocalExt();
    }

    public void setRevocable(boolean revocable) {
        this.message.setRevocable(revocable);
    }

    public long getModifyTime() {
        return message.getModifyTime();
    }

    public void setRoleName2(String roleName) {
        this.message.setRoleName(roleName);
    }

    public String getMsgId() {
        return message.getMsgId();
    }

    public void setSenderAvatar2(String senderAvatar) {
        message.setSenderAvatar(senderAvatar);
    }

    public @EntityBaseMessage.MessageStatus
    int getMsgStatus() {
        return message.getMsgStatus();
    }

    public void setSenderNickname2(String senderNickname) {
        message.setSenderNickname(senderNickname);
    }

    public int getMsgType() {
        return message.getMsgType();
    }

    public void setSenderPushId(String senderPushId) {
        message.setSenderPushId(senderPushId);
    }

    public String getOrigMsg2() {
        return getMessage().getOrigMsg();
    }

    public void setSenderRole2(int senderRole) {
        message.setSenderRole(senderRole);
    }

    public String getPlatform2() {
        return getMessage().getPlatform();
    }

    public void setTxtDisguiseCont2(String txtDisguiseCont2) {
        getMessage().setTxtDisguiseCont(txtDisguiseCont2);
    }

    public String getReceiverPushId() {
        return message.getReceiverPushId();
    }

    /**
     * Forwards to the entity's setlConvId, whose casing differs from this wrapper's name;
     * setRConvId does the same with setrConvId.
     */
    public void setLConvId(String localConverstaionId) {
        this.message.setlConvId(localConverstaionId);
    }

    public int getReport() {
        return message.getReport();
    }

    public void setRConvId(String remoteConversationId) {
        this.message.setrConvId(remoteConversationId);
    }

    public String getReportContent() {
        return this.message.getReportContent();
    }

    public String getRoleName2() {
        return this.message.getRoleName();
    }

    public String getSenderAvatar2() {
        return this.message.getSenderAvatar();
    }

    public String getSenderNickname2() {
        return this.message.getSenderNickname();
    }

    public String getSenderPushId() {
        return this.message.getSenderPushId();
    }

    public int getSenderRole2() {
        return this.message.getSenderRole();
    }

    public String getTxtDisguiseCont2() {
        return getMessage().getTxtDisguiseCont();
    }

    public String getLConvId() {
        return this.message.getlConvId();
    }

    public String getRConvId() {
        return this.message.getrConvId();
    }

    public boolean isHasDelivered() {
        return this.message.isHasDelivered();
    }

    public boolean isHasRead() {
        return this.message.isHasRead();
    }

    public boolean isHasReceiverRead() {
        return this.message.isHasReceiverRead();
    }
}
