package syvelio.mage;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether a user is logged in in this process, and who wants to hear when that changes.
 */
public final class LoginState
{
    public interface Listener
    {
        void onLoginStateChanged(boolean loggedIn);
    }

    private static final LoginState instance = new LoginState();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private volatile boolean loggedIn = false;

    private LoginState()
    {
    }

    public static LoginState getInstance()
    {
        return instance;
    }

    public boolean isLoggedIn()
    {
        return loggedIn;
    }

    /** Tells the listeners only when the state really changes. */
    public void setLoggedIn(boolean value)
    {
        if (loggedIn == value)
            return;
        loggedIn = value;
        for (Listener l : listeners)
            l.onLoginStateChanged(value);
    }

    public void addListener(Listener listener)
    {
        if (listener != null)
            listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener)
    {
        listeners.remove(listener);
    }
}
