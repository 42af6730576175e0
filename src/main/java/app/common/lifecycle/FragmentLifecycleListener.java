package app.common.lifecycle;

import app.core.lifecycle.ActivityStateListener;

/** Hears a fragment's lifecycle; subclasses override the steps they need (and may call super). */
public abstract class FragmentLifecycleListener extends ActivityStateListener {
}
