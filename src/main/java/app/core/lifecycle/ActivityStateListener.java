package app.core.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A page lifecycle listener as a class, so that subclasses override only the steps they need and
 * may call super on them.
 */
public abstract class ActivityStateListener implements mage.core.lifecycle.ActivityStateListener {

    @Override public void onStateChanged(int state) { }
    @Override public void onAttach(Context context) { }
    @Override public void onCreate(Bundle savedInstanceState) { }
    @Override public void onViewCreated(View view, Bundle savedInstanceState) { }
    @Override public void onStart() { }
    @Override public void onResume() { }
    @Override public void onPause() { }
    @Override public void onStop() { }
    @Override public void onDestroyView() { }
    @Override public void onDestroy() { }
    @Override public void onDetach() { }
    @Override public void onRelease() { }
    @Override public void onHiddenChanged(boolean hidden) { }
    @Override public void onVisibleChanged(boolean visible) { }
    @Override public void onResult(int resultCode) { }
    @Override public void onTrimMemory(int level) { }
}
