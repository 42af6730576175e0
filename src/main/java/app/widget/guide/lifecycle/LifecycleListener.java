package app.widget.guide.lifecycle;

/**
 * What the guide's invisible listener fragment (ListenerFragment / V4ListenerFragment) passes on
 * from the page it sits in, so a guide can close itself with the page.
 */
public interface LifecycleListener {

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
