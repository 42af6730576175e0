/*
 * Adds attachment accessors to the sender wrapper chain: MIME type, local path, remote URL,
 * status, download progress, file length and received flag, each read from or written straight to
 * the wrapped entity with no changed flag.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class AttachmentMessage<T extends EntityBaseMessage> extends SenderRoleMessage<T> {

    /**
     * Nothing is parsed here; the superclass constructors have already read bubbleRes and
     * sourceExt.
     */
    public AttachmentMessage(T message) {
        super(message);
    }

    /**
     * Adds no step of its own; the chain above writes changed sourceExt and bubbleRes, then
     * persists the entity.
     */
    @Override
    public void save() {
        super.save();
    }

    public String getAttMimeType2() {
        return getMessage().getAttMimeType();
    }

    public String getAttPath2() {
        return getMessage().getAttPath();
    }

    public int getAttStatus2() {
        return getMessage().getAttStatus();
    }

    public String getAttUrl2() {
        return getMessage().getAttUrl();
    }

    public float getDownloadProgress2() {
        return getMessage().getDownloadProgress();
    }

    public long getFileLenth2() {
        return getMessage().getFileLenth();
    }

    public boolean isAttReceived2() {
        return getMessage().isAttReceived();
    }

    public void setAttMimeType2(String attMimeType) {
        getMessage().setAttMimeType(attMimeType);
    }

    public void setAttPath2(String attPath) {
        getMessage().setAttPath(attPath);
    }

    public void setAttReceived2(boolean received) {
        getMessage().setAttReceived(received);
    }

    /**
     * Takes one of the EntityBaseMessage.AttachmentStatus values and passes it on without checks.
     */
    public void setAttStatus2(@EntityBaseMessage.AttachmentStatus int attachmentStatus) {
        getMessage().setAttStatus(attachmentStatus);
    }

    public void setAttUrl2(String attUrl) {
        getMessage().setAttUrl(attUrl);
    }

    public void setDownloadProgress2(float downloadProgress) {
        getMessage().setDownloadProgress(downloadProgress);
    }

    public void setFileLenth2(long fileLenth) {
        getMessage().setFileLenth(fileLenth);
    }
}
