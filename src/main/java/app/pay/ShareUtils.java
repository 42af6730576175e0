package app.pay;

import android.app.Activity;

import app.pay.model.PayPageData;
import app.pay.model.ShareRequestBuilder;
import syvelio.interceptor.layer.LibPayLayer;

/**
 * Opens the pay page for a request (ShareRequestBuilder.share) and keeps which request is open:
 * its id is the request's title, and it is cleared when the page's layer closes.
 */
public final class ShareUtils {

    private static String openRequestId;

    private ShareUtils() {
    }

    /** Shows the pay layer for page data; other requests only become the open request. */
    public static void open(Activity activity, ShareRequestBuilder request) {
        if (activity == null || activity.isFinishing() || request == null) {
            return;
        }
        if (request instanceof PayPageData) {
            new LibPayLayer(activity, (PayPageData) request).show();
        }
    }

    public static synchronized void putRequestId(String requestId) {
        openRequestId = requestId;
    }

    public static synchronized String getOpenRequestId() {
        return openRequestId;
    }

    /** The layer of the given request closed: it is no longer the open one. */
    public static synchronized void onLayerDismissed(String requestId) {
        if (requestId != null && requestId.equals(openRequestId)) {
            openRequestId = null;
        }
    }
}
