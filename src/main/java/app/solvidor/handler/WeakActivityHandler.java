/*
 * A Handler that keeps its activity only through a weak reference and forwards each message to a
 * HandlerBehavior. Messages are dropped once the activity has been collected, or when no behavior
 * was supplied.
 */
package app.solvidor.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakActivityHandler extends Handler {
    public WeakReference<Activity> activityRef;

    private HandlerBehavior behavior;

    public WeakActivityHandler(Activity activity, HandlerBehavior behavior) {
        activityRef = new WeakReference<>(activity);
        this.behavior = behavior;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity != null) {
            if (behavior != null) {
                behavior.handleMessage(msg);
            }
        }
    }
}
