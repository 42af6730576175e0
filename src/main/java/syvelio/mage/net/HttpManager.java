package syvelio.mage.net;

import syvelio.mage.net.request.MageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests in flight, so that those of one tag can be cancelled (their answers are then dropped).
 */
public class HttpManager {

    private static final List<MageRequest> RUNNING = new ArrayList<>();

    public static synchronized void register(MageRequest request) {
        RUNNING.add(request);
    }

    public static synchronized void unregister(MageRequest request) {
        RUNNING.remove(request);
    }

    /** Cancels every running request whose tag equals the given one. */
    public static synchronized void cancelRequests(String tag) {
        if (tag == null) return;
        for (MageRequest r : new ArrayList<>(RUNNING)) {
            if (tag.equals(r.getTag())) {
                r.cancel();
                RUNNING.remove(r);
            }
        }
    }

    public static synchronized int runningCount() {
        return RUNNING.size();
    }
}
