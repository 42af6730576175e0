package lib.app.base.state.listener;

import syvelio.app.base.template.listener.LifecycleListener;

/**
 * A page state listener (MageFragment.addStateListener) for a given page: onActive when the page
 * resumes or is shown again, onInactive when it pauses or is hidden.
 */
public abstract class StateListener extends LifecycleListener {

    private final Object host;

    public StateListener(Object host) {
        this.host = host;
    }

    /** The page this listener was made for. */
    public Object getHost() {
        return host;
    }
}
