/*
 * The contract NetManager forwards to: requestString receives the calls from fetchString, and
 * requestFile receives the calls from downloadFile.
 */
package app.net;

import app.util.lifecycle.NetRequest;

import java.io.File;

public interface ResponseListener {

    /**
     * simplify request
     */
    void requestString(NetRequest request, com.lzy.okgo.model.Response<String> callback);

    /**
     * simplify request
     */
    void requestFile(NetRequest request, com.lzy.okgo.model.Response<File> callback);

}
