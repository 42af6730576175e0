package mage.core.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands the lifecycle of one page (MageActivity or MageFragment) on to the listeners added to it.
 * Listeners added with addListener hear every step; state listeners (addStateListener) hear the
 * steps too and are kept apart so a page can tell them from plain observers. release() tells all
 * of them and then forgets them.
 */
public class ActivityLifecycleManager {

    private final List<ActivityStateListener> listeners = new ArrayList<>();

    private final List<ActivityStateListener> stateListeners = new ArrayList<>();

    // Keys under which the page keeps state that must survive a rebuild.
    private final List<String> keys = new ArrayList<>();

    /**
     * The page's requests carry this tag (NetRequest takes it when none is set): one of its own for
     * each page until the page sets another.
     */
    private String tag = "page@" + Integer.toHexString(System.identityHashCode(this));

    // The last STATE_ code passed on, -1 before the first.
    private int state = -1;

    private boolean released = false;

    public void addListener(ActivityStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
        stateListeners.remove(listener);
    }

    public void addStateListener(ActivityStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void addKey(String key) {
        if (key != null && !keys.contains(key)) {
            keys.add(key);
        }
    }

    public List<String> getKeys() {
        return Collections.unmodifiableList(keys);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }

    public boolean isReleased() {
        return released;
    }

    // A copy, so a listener may remove itself while being told.
    private List<ActivityStateListener> all() {
        List<ActivityStateListener> out = new ArrayList<>(listeners);
        for (ActivityStateListener l : stateListeners) {
            if (!out.contains(l)) {
                out.add(l);
            }
        }
        return out;
    }

    private void changeState(int newState) {
        state = newState;
        for (ActivityStateListener l : all()) {
            l.onStateChanged(newState);
            l.onLifecycleChanged(newState);
            l.onLifecycleChanged();
            l.onLifecycleEvent(newState);
        }
    }

    public void onAttach(Context context) {
        for (ActivityStateListener l : all()) l.onAttach(context);
        changeState(ActivityStateListener.STATE_ATTACH);
    }

    public void onCreate(Bundle savedInstanceState) {
        released = false;
        for (ActivityStateListener l : all()) l.onCreate(savedInstanceState);
        changeState(ActivityStateListener.STATE_CREATE);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        for (ActivityStateListener l : all()) l.onViewCreated(view, savedInstanceState);
        changeState(ActivityStateListener.STATE_VIEW_CREATED);
    }

    public void onStart() {
        for (ActivityStateListener l : all()) l.onStart();
        changeState(ActivityStateListener.STATE_START);
    }

    public void onResume() {
        for (ActivityStateListener l : all()) l.onResume();
        changeState(ActivityStateListener.STATE_RESUME);
    }

    public void onPause() {
        for (ActivityStateListener l : all()) l.onPause();
        changeState(ActivityStateListener.STATE_PAUSE);
    }

    public void onStop() {
        for (ActivityStateListener l : all()) l.onStop();
        changeState(ActivityStateListener.STATE_STOP);
    }

    public void onDestroyView() {
        for (ActivityStateListener l : all()) l.onDestroyView();
        changeState(ActivityStateListener.STATE_DESTROY_VIEW);
    }

    public void onDestroy() {
        for (ActivityStateListener l : all()) {
            l.onDestroy();
            l.onActivityDestroy();
            l.onActivityDestroyed();
        }
        changeState(ActivityStateListener.STATE_DESTROY);
    }

    public void onDetach() {
        for (ActivityStateListener l : all()) l.onDetach();
        changeState(ActivityStateListener.STATE_DETACH);
    }

    public void onHiddenChanged(boolean hidden) {
        for (ActivityStateListener l : all()) l.onHiddenChanged(hidden);
    }

    public void setUserVisibleHint(boolean visible) {
        for (ActivityStateListener l : all()) l.onVisibleChanged(visible);
    }

    public void dispatchResult(int resultCode) {
        for (ActivityStateListener l : all()) l.onResult(resultCode);
    }

    public void onTrimMemory(int level) {
        for (ActivityStateListener l : all()) l.onTrimMemory(level);
    }

    /** Tells every listener the page is done, then drops them all. Runs once. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        for (ActivityStateListener l : all()) {
            l.onRelease();
            l.onActivityClose();
        }
        changeState(ActivityStateListener.STATE_RELEASE);
        listeners.clear();
        stateListeners.clear();
        keys.clear();
    }
}
