package syvelio.mage.request;

import syvelio.mage.net.HttpManager;

/**
 * Cancels the running requests of a tag (HttpManager.cancelRequests), under the name the live
 * room's panels use.
 */
public class RequestCenter {

    public static void cancelRequest(String tag) {
        HttpManager.cancelRequests(tag);
    }
}
