/*
 * Gives MINA's codec filter the WebSocket frame decoder and encoder, creating fresh instances on
 * each call without looking at the session.
 */
package app.net.websocket;

import app.net.websocket.decoder.WebSocketProtocolDecoder;
import app.net.websocket.encoder.WebSocketProtocolEncoder;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 设置编解码器
 */
public class WebSocketProtocolCodecFactory implements ProtocolCodecFactory {

    /**
     * Only read through the getter; this class has no setter for it.
     */
    private String protocolName = "WebSocketProtocol";

    public String getProtocolName() {
        return this.protocolName;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return new WebSocketProtocolDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return new WebSocketProtocolEncoder();
    }
}
