/*
 * Hands MINA's codec filter the length-prefixed frame decoder and encoder, creating a new instance
 * of each on every request. The session argument is not consulted.
 */
package app.net.codec.frame;

import app.net.codec.frame.decoder.FrameProtocolDecoder;
import app.net.codec.frame.encoder.FrameProtocolEncoder;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

//TODO 使用网络编解码库，需要先继承协议编解码工厂类
public class FrameProtocolCodecFactory implements ProtocolCodecFactory {

    /**
     * 协议名
     */
    private String protocolName = "FrameProtocol";

    /**
     * The name stays at its default, since nothing here sets it.
     */
    public String getProtocolName(){
        return protocolName;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return new FrameProtocolDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return new FrameProtocolEncoder();
    }

}
