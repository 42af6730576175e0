package app.net;

import app.util.lifecycle.NetRequest;

import java.io.File;

/**
 * NetManager forwards its string and file fetches to the registered implementation.
 */
public interface ResponseListener {

    /**
     * simplify request
     */
    void requestString(NetRequest request, f.m.a.i.b_2<String> callback);

    /**
     * simplify request
     */
    void requestFile(NetRequest request, f.m.a.i.b_2<File> callback);

}
