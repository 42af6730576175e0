package net.evberex;

import com.google.protobuf.MessageLite;

/**
 * 数据载荷提供器
 */
public interface PayloadProvider {


    /**
     * 获取消息载荷
     */
    MessageLite getPayload();

}
