/*
 * Fragment base that forwards its lifecycle to an ActivityLifecycleManager and adds save and
 * restore hooks. Each overridden callback calls super first and then the matching manager method.
 * Listeners therefore see events after the superclasses have acted, including the broadcast
 * unregistering done in the parent onDestroy. Listeners come in through several alias methods that
 * all reach addListener, or wrapped in a visibility dispatcher. A non-null Bundle in onCreate
 * marks the page as restored and triggers onRestoreState, and onSaveInstanceState calls
 * onSaveState.
 */
package syvelio.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mage.core.lifecycle.ActivityStateListener;
import mage.core.lifecycle.ActivityLifecycleManager;

public class MageFragment extends MageCommunicationFragment
{

    /**
     * Created with the fragment, so listeners can be added before onAttach.
     */
    private ActivityLifecycleManager lifecycleManager = new ActivityLifecycleManager();

    // ------------- 页面重建状态相关 ------------
    // 该页面是否处于重建状态
    private boolean restored = false;
    // ------------------------------------------

    public MageFragment()
    {
        super();
    }

    public void addCallback(@NonNull ActivityStateListener listener)
    {
        lifecycleManager.addListener(listener);
    }

    /**
     * The same as addCallback, under the names some callers use.
     */
    public void addLifecycleListener(@NonNull ActivityStateListener listener)
    {
        lifecycleManager.addListener(listener);
    }

    public void addLifecycleCallback(@NonNull ActivityStateListener listener)
    {
        lifecycleManager.addListener(listener);
    }

    public void addStateListener(@NonNull ActivityStateListener listener) { lifecycleManager.addListener(listener); }

    public void registerCallback(@NonNull ActivityStateListener listener) { lifecycleManager.addListener(listener); }

    /** Tells the listener each time this fragment becomes visible to the user or stops being so. */
    public void registerVisibilityListener(@NonNull shared.ui.base.fragment.visibility.FragmentVisibilityListener listener)
    {
        // The dispatcher gets this fragment and the listener, and it is registered like any other
        // listener, so it sees the same forwarded events.
        lifecycleManager.addListener(new shared.ui.base.fragment.visibility.FragmentVisibilityDispatcher(this, listener));
    }

    public void setTag(@NonNull String tag)
    {
        // Sets the manager's tag, which is separate from getUniqueTag.
        lifecycleManager.setTag(tag);
    }

    /** The lifecycle manager's tag (the page's request tag). */
    public String getLifecycleTag()
    {
        return lifecycleManager.getTag();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        lifecycleManager.onAttach(context);
    }

    /**
     * Bundle不为空时表示页面处于重建状态，此时恢复页面状态
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The manager hears onCreate after the base class has made the unique tag and before
        // onRestoreState runs.
        lifecycleManager.onCreate(savedInstanceState);

        if(null != savedInstanceState)
        {
            // Stays true for this instance; nothing resets it.
            restored = true;

            onRestoreState(savedInstanceState);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // super.onDestroy first unregisters the broadcast receivers, which calls requireActivity,
        // and only then is the manager told.
        lifecycleManager.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        lifecycleManager.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        lifecycleManager.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        lifecycleManager.onHiddenChanged(hidden);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        lifecycleManager.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        lifecycleManager.onResume();
    }

    /**
     * 先调用父类，再调用程序员自己定义的保存逻辑
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if(null != outState)
        {
            onSaveState(outState);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        lifecycleManager.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        lifecycleManager.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        lifecycleManager.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded like the lifecycle callbacks, so listeners also learn of visibility hint
        // changes.
        lifecycleManager.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The context the page runs in: the activity holding this fragment (null before attach).
     */
    public Context getPageContext()
    {
        return getActivity();
    }

    public void removeCallback(@NonNull ActivityStateListener listener)
    {
        // A listener passed to registerVisibilityListener cannot be removed this way, because only
        // its wrapper was added.
        lifecycleManager.removeListener(listener);
    }

    public boolean isRestored()
    {
        // True only when onCreate received a saved Bundle.
        return restored;
    }

    /**
     * 从保存的Bundle中恢复页面状态
     */
    @CallSuper
    public void onRestoreState(Bundle savedState)
    {

    }

    /**
     * 用户保存页面状态到Bundle
     */
    @CallSuper
    public void onSaveState(Bundle outState)
    {

    }
}
