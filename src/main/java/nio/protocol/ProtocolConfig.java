/*
 * Pairs a protocol name with the MINA codec factory used for that protocol; the no-argument
 * constructor leaves both null until their setters are called.
 */
package nio.protocol;

import androidx.annotation.NonNull;

import org.apache.mina.filter.codec.ProtocolCodecFactory;

public class ProtocolConfig {

    private ProtocolCodecFactory codecFactory;

    private String               protocolName;

    public ProtocolConfig() {
        super();
    }

    /**
     * Leaves the codec factory null until setCodecFactory is called.
     */
    public ProtocolConfig(@NonNull String protocolName) {
        this.protocolName = protocolName;
    }

    public ProtocolCodecFactory getCodecFactory() {
        return codecFactory;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setCodecFactory(ProtocolCodecFactory codecFactory) {
        this.codecFactory = codecFactory;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }
}
