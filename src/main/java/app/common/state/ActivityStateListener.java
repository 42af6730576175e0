package app.common.state;

/**
 * Follows the state of the page a request is bound to, in the request layer's own codes
 * ({@link #STATE_RESUME} 1, {@link #STATE_PAUSE} 2, {@link #STATE_STOP} 3, {@link #STATE_DESTROY} 4).
 * A page reports to it through {@link #asPageListener()}, which turns the page's lifecycle
 * callbacks into these codes.
 */
public abstract class ActivityStateListener {

    public static final int STATE_RESUME = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_DESTROY = 4;

    private int state;

    /** The last state reported, 0 before any. */
    public int getState() {
        return state;
    }

    /** Called each time the page's state changes. */
    public void onStateChanged(int newState) {
    }

    public final void dispatchState(int newState) {
        state = newState;
        onStateChanged(newState);
    }

    /** A listener to register with a page (MageActivity / MageFragment) that reports to this one. */
    public mage.core.lifecycle.ActivityStateListener asPageListener() {
        return new mage.core.lifecycle.ActivityStateListener() {
            @Override
            public void onResume() {
                dispatchState(STATE_RESUME);
            }

            @Override
            public void onPause() {
                dispatchState(STATE_PAUSE);
            }

            @Override
            public void onStop() {
                dispatchState(STATE_STOP);
            }

            @Override
            public void onDestroy() {
                dispatchState(STATE_DESTROY);
            }
        };
    }
}
