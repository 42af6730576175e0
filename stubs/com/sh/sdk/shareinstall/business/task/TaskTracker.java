// Stand-in for ShareInstall's task bookkeeping (com.sh.sdk.shareinstall.business.task.TaskTracker): records which
// request ids failed and which are done.
package com.sh.sdk.shareinstall.business.task;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TaskTracker {
    private static final TaskTracker INSTANCE = new TaskTracker();
    private final Set<String> failed = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> done = Collections.synchronizedSet(new HashSet<String>());

    public static TaskTracker getInstance() {
        return INSTANCE;
    }

    public void markFailed(String requestId) {
        if (requestId != null) failed.add(requestId);
    }

    public void markDone(String requestId) {
        if (requestId != null) done.add(requestId);
    }

    public boolean isFailed(String requestId) {
        return failed.contains(requestId);
    }

    public boolean isDone(String requestId) {
        return done.contains(requestId);
    }
}
