package syvelio.mage.request;

import syvelio.mage.net.HttpManager;

/**
 * Cancels the running requests of a tag (HttpManager.cancelRequests), under the name its callers use.
 */
public class RequestTagManager {

    public static void cancelByTag(String tag) {
        HttpManager.cancelRequests(tag);
    }
}
