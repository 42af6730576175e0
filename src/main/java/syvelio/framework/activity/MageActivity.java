/*
 * Top of the page base-class chain: it adds lifecycle listener fan-out, page callback dispatch and
 * state save/restore on top of the inherited home-key, broadcast, permission and resource layers.
 * Each lifecycle override calls super first and then forwards to lifecycleManager. Activity
 * results, configuration changes, finish and state saving go to behaviorManager. Two flags,
 * finishing and stopped, decide when release() runs. If finish() is called while the page is
 * already stopped, it releases at once; otherwise the next onStop() does. release() empties both
 * managers and then runs the page's onPageRelease hook.
 */
package syvelio.framework.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import page.callback.PageCallback;
import page.callback.PageCallbackDispatcher;
import mage.core.lifecycle.ActivityStateListener;
import mage.core.lifecycle.ActivityLifecycleManager;
import mage.util.sdk.SdkInitializer;

/**
 * 页面的基类。为所有页面提供以下支持：
 * 1.各种生命周期钩子
 * 2.事件回调
 * 3.状态保存与恢复
 */
public class MageActivity extends MageHomeKeyListenerActivity
{
    //////////////////////////////////////////////////////////////////////////
    //
    //  生命周期管理器
    //
    //////////////////////////////////////////////////////////////////////////

    // Activity生命周期监听列表
    private ActivityLifecycleManager lifecycleManager = new ActivityLifecycleManager();

    public ActivityLifecycleManager getLifecycleManager()
    {
        // Returns the same manager for the activity's whole life; the field is set only at
        // declaration, and release() calls its release() without replacing it.
        return lifecycleManager;
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  页面事件管理器
    //
    //////////////////////////////////////////////////////////////////////////

    // 事件管理器
    private PageCallbackDispatcher behaviorManager = new PageCallbackDispatcher();

    // 该Activity是否处于销毁状态判定
    private boolean finishing = false;

    // 该Activity是否处于Stopped化状态
    private boolean stopped = false;

    // 该Activity 页面是否是经过重建
    private boolean restoredFromState = false;

    public boolean isRestoredFromState()
    {
        // Set only in onCreate and never cleared, so once true it stays true for this instance.
        return restoredFromState;
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  Override 生命周期管理
    //
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        finishing = false;

        // 如果 Bundle 不为空，则说明页面正在重建
        if (savedInstanceState != null)
        {
            // A non-null bundle means the system is recreating the page. The subclass hook runs
            // after the whole super.onCreate chain, so inherited setup such as instanceId in
            // MageBaseActivity already exists when it runs.
            restoredFromState = true;
            onRestoreState(savedInstanceState);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Cleared only here, not in onStart. Between a restart and the next onResume, the page
        // therefore still counts as stopped for finish().
        stopped = false;

        // 事件回调
        lifecycleManager.onResume();

    }

    @Override
    public void onPause()
    {
        super.onPause();

        // 事件回调
        lifecycleManager.onPause();

    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Set before the release check below, because finish() reads this flag to decide whether
        // it must release by itself.
        stopped = true;

        // 事件回调
        lifecycleManager.onStop();

        // 释放资源
        if (finishing)
            release();

    }

    /**
     * Called from onStop when finishing, or from finish() when already stopped. Subclasses
     * overriding it must call super so that both managers are emptied and onPageRelease still runs
     * last.
     */
    @CallSuper
    public void release()
    {
        // 释放生命周期管理器
        lifecycleManager.release();

        // 释放事件管理器
        behaviorManager.clearCallbacks();

        // the pages' own release step
        onPageRelease();
    }

    /** The page's own release step (some pages override it); release() runs it. */
    public void onPageRelease()
    {
    }

    @Override
    public void onDestroy()
    {
        // Listeners get onDestroy after the super chain, in which MageCommunicationActivity has
        // already unregistered its broadcast receivers.
        super.onDestroy();

        // 事件回调
        lifecycleManager.onDestroy();

    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  SDK
    //
    //////////////////////////////////////////////////////////////////////////

    public void initSdk()
    {
        SdkInitializer.init();
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  生命周期事件
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * 暴露接口，用于监听该 Activity 的生命周期变化，并作出反应
     */
    public void addLifecycleListener(@NonNull ActivityStateListener listener)
    {
        lifecycleManager.addListener(listener);
    }

    /**
     * The same as addLifecycleListener, under the name some callers use.
     */
    public void addLifecycleCallback(@NonNull ActivityStateListener listener)
    {
        // All three add-methods register through addListener, so a listener added by any of them
        // gets the same callbacks; addStateListener uses a separate registration on the manager.
        lifecycleManager.addListener(listener);
    }

    public void addActivityCallback(@NonNull ActivityStateListener listener)
    {
        lifecycleManager.addListener(listener);
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  事件回调
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * 添加事件回调
     */
    public void addActivityResultCallback(PageCallback callback)
    {
        behaviorManager.addCallback(callback);
    }

    /**
     * 添加事件标签
     */
    public void addTag(String callbackTag)
    {
        // Registers a new PageCallback built from the tag alone, through the same dispatcher as
        // addActivityResultCallback.
        behaviorManager.addCallback(new PageCallback(callbackTag));
    }

    /**
     * 移除一个事件回调
     */
    public void removeActivityResultCallback(PageCallback callback)
    {
        behaviorManager.removeCallback(callback);
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  状态监听与恢复
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * addStateListener()——为该Page添加一个状态监听器。
     *
     * @param listener 状态监听器
     */
    public void addStateListener(@NonNull ActivityStateListener listener)
    {
        lifecycleManager.addStateListener(listener);
    }

    /**
     * addKey()——为该Page设置一个Key值，用于维持状态恢复。
     *
     * @param keyStateSave 传给state恢复管理器的key值
     */
    public void addKey(@NonNull String keyStateSave)
    {
        lifecycleManager.addKey(keyStateSave);
    }

    /**
     * 调用该函数用于恢复状态
     *
     * @param bundle 这个bundle包含了onCreate中传来的bundle
     */
    @CallSuper
    public void onRestoreState(Bundle bundle)
    {
    }

    /**
     * 调用该函数用于状态保存
     */
    @CallSuper
    public void onSaveState(Bundle bundle)
    {
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // super has already run by now. When the bundle is null, neither the dispatcher nor
        // onSaveState is given anything to write into.
        if (outState == null)
            return;

        // 调用行为管理器的保存方法
        behaviorManager.dispatchSaveInstanceState(outState);

        // 调用onSaveState
        onSaveState(outState);

    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  Others
    //
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void finish()
    {
        super.finish();

        // Callbacks hear of the finish before the flag is set, and before any release below
        // empties the dispatcher.
        behaviorManager.dispatchFinish();

        // 标记页面正在关闭
        finishing = true;

        // 如果该页面已经stopped，直接进行释放
        if (stopped)
            release();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the dispatcher, whatever its request code, after the super chain
        // has handled it.
        behaviorManager.dispatchActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Page callbacks see the new configuration only after super has applied it.
        behaviorManager.dispatchConfigurationChanged(newConfig);

    }

    /**
     * This activity, under the names the page templates use.
     */
    public android.app.Activity getHostActivity()
    {
        // Both accessors return this same instance, typed as Activity or as Context.
        return this;
    }

    public android.content.Context getActivityContext()
    {
        return this;
    }

    /**
     * A drawable of this activity's theme (ContextCompat), or null when the id is 0.
     */
    public android.graphics.drawable.Drawable getCompatDrawable(@androidx.annotation.DrawableRes int resId)
    {
        // Id 0 short-circuits to null without a resource lookup. Any other id goes to
        // ContextCompat.getDrawable, which resolves it against this activity's theme.
        return resId == 0 ? null : androidx.core.content.ContextCompat.getDrawable(this, resId);
    }
}
