/*
 * Controller variant that sets up the client with exactly one codec, a web socket codec factory,
 * carried in a protocol config named after that factory.
 */
package nio.controller;

import app.net.websocket.WebSocketProtocolCodecFactory;
import nio.protocol.ProtocolConfig;

public abstract class TextNioController extends NioController {

    private WebSocketProtocolCodecFactory textProtocol;

    private ProtocolConfig protocolConfig;

    public TextNioController() {
        super();

        // Created in the constructor, so the config is ready as soon as the controller exists.
        textProtocol = new WebSocketProtocolCodecFactory();
        protocolConfig = new ProtocolConfig();
        protocolConfig.setProtocolName(textProtocol.getProtocolName());
        protocolConfig.setCodecFactory(textProtocol);
    }

    @Override
    public ProtocolConfig[] getProtocolConfigs() {
        return new ProtocolConfig[]{protocolConfig};
    }
}
