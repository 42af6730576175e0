/*
 * Controller variant that sets up the client with exactly one codec, a frame codec factory,
 * carried in a protocol config named after that factory.
 */
package nio.controller;

import app.net.codec.frame.FrameProtocolCodecFactory;
import nio.protocol.ProtocolConfig;

public abstract class HeartbeatNioController extends NioController {

    private FrameProtocolCodecFactory heartbeatProtocol;

    private ProtocolConfig protocolConfig;

    public HeartbeatNioController() {
        super();

        // Built once in the constructor; getProtocolConfigs returns a new array on each call, but
        // always holding this same config object.
        heartbeatProtocol = new FrameProtocolCodecFactory();
        protocolConfig = new ProtocolConfig();
        protocolConfig.setProtocolName(heartbeatProtocol.getProtocolName());
        protocolConfig.setCodecFactory(heartbeatProtocol);
    }

    @Override
    public ProtocolConfig[] getProtocolConfigs() {
        return new ProtocolConfig[]{protocolConfig};
    }
}
