/*
 * Base callback that builds one request object and one conversion handler through subclass factory
 * methods during construction and keeps both for its getters; invoke does nothing.
 */
package net.dravelix;

import app.callback.Callback;
import app.net.BaseConversion;
import app.util.lifecycle.NetRequest;

public abstract class ConnectorHolder implements Callback {

    private NetRequest connector;
    private BaseConversion     handler;

    /**
     * Both factories run from the base constructor, before any subclass field initialisers, so
     * they must not rely on subclass fields.
     */
    public ConnectorHolder() {
        connector = createConnector();
        handler = createHandler();
    }

    @Override
    public void invoke(Object... o) {

    }

    public BaseConversion getHandler() {
        return handler;
    }

    public NetRequest getConnector() {
        return connector;
    }

    public abstract BaseConversion createHandler();

    public abstract NetRequest createConnector();
}
