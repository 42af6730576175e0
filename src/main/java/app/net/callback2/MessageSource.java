/*
 * Supplies an array of protocol configurations for callers to send or register.
 */
package app.net.callback2;

import nio.protocol.ProtocolConfig;

public interface MessageSource {

    ProtocolConfig[] getMessages();
}
