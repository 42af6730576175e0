package core.app.base.page.callback;

import syvelio.app.base.template.listener.LifecycleListener;

/**
 * A page's show / hide callback (MageFragment.registerCallback): onShow when the page resumes or
 * is shown again, onHide when it pauses or is hidden.
 */
public abstract class NetworkCallback extends LifecycleListener {

    private final Object host;

    public NetworkCallback(Object host) {
        this.host = host;
    }

    public Object getHost() {
        return host;
    }

    public abstract void onShow();

    public abstract void onHide();

    @Override
    public void onActive() {
        onShow();
    }

    @Override
    public void onInactive() {
        onHide();
    }
}
