/*
 * Configuration carrying one protobuf MessageLite, fixed at construction, alongside the inherited
 * connection settings.
 */
package net.torranor;

import com.google.protobuf.MessageLite;

/** 基于google protocol buffer的数据通知配置 */
public class MessageConfig extends ConfigBase<MessageConfig> {

    // 需要传输的消息内容
    private MessageLite message;

    public MessageConfig(MessageLite message) {
        this.message = message;
    }

    public MessageLite getMessage() {
        return message;
    }
}
