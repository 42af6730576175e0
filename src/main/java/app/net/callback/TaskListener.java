/*
 * Task lifecycle callbacks. Most receive the NetRequest, onMessage takes a tag string, and onStart
 * takes no argument.
 */
package app.net.callback;

import app.util.lifecycle.NetRequest;

public interface TaskListener {

    void onStart();


    void onCacheSuccess(NetRequest request);

    void onSuccess(NetRequest request);

    void onMessage(String tag);

    void onError(NetRequest request);

    void onFinish2(NetRequest request);

    void onCancel(NetRequest request);
}
