/*
 * Manages three dynamically registered receivers for a page. A global receiver and a local
 * receiver each have an action filter that grows with every register call, and a third receiver
 * listens for connectivity changes. Both action receivers route every matching broadcast through
 * onIntentResult to the onReceiveBroadcast hook. Registering new actions unregisters and then
 * re-registers with the whole accumulated filter, and the has-flags record what is currently
 * registered so unregistering is skipped when nothing is. The network receiver is created with the
 * first listener and reports the current connection state to every listener; onDestroy removes all
 * three receivers and drops the listener list.
 */
package syvelio.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import permission.callback.PermissionCallback;
import app.util.NetworkUtils;
import app.ui.listener.VisibilityListener;

import java.util.ArrayList;

/**
 * 在MagePermissionActivity基础上增加了广播相关接口的Activity类。
 * 这个类额外考虑了广播和网络状态变化监听。
 */
public class MageCommunicationActivity extends MagePermissionActivity implements PermissionCallback
{
    /////////////////////////////////////////////////////
    //
    // 广播接收相关参数
    //
    /////////////////////////////////////////////////////

    // 本地广播是否已注册的标识
    private boolean hasLocalBrdCst = false;

    // 全局广播是否已注册的标识
    private boolean hasBrdCsr = false;

    // 全局广播监听器
    private BroadcastReceiver receiver;

    // 本地广播监听器
    private BroadcastReceiver localReceiver;

    /**
     * 全局广播监听事件过滤器。
     * 所有需要注册进系统的广播事件，都储存在这个过滤器上。
     */
    private IntentFilter receiverFilter;

    /**
     * localReceiverFilter — 本地广播监听事件过滤器。
     */
    private IntentFilter localReceiverFilter;

    // 网络状态变化监听器
    private BroadcastReceiver networkReceiver;

    /**
     * Created on the first addNetworkListener call with a non-null listener and set to null in
     * onDestroy. It is therefore null before the first add and after destruction.
     */
    private ArrayList<VisibilityListener> networkListeners;
    public static ArrayList getNetworkListeners(MageCommunicationActivity activity){
        // Returns the field itself, which may be null as described above; the raw return type
        // drops the element type.
        return activity.networkListeners;
    }

    //////////////////////////////////////////////////////////////
    //
    // 广播注册方法列表
    //
    //////////////////////////////////////////////////////////////

    /**
     * registerBroadcastActions()——使用动态注册的方式加入Intent清单
     */
    public void registerBroadcastActions(String... intentActionStrs)
    {
        // 如果参数列表为空，则丢弃
        if (intentActionStrs == null || intentActionStrs.length == 0)
            return;

        // 创建全局广播监听器
        if (receiver == null)
        {
            // Created once and reused by later calls, so the same receiver object is unregistered
            // and registered again as actions are added.
            receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // 返回intentResult调用。
                    onIntentResult(intent.getAction(), intent);
                }
            };
        }

        // 创建全局广播监听过滤器
        if (receiverFilter == null)
            receiverFilter = new IntentFilter();

        // 把字符串新参数逐个加入Intent清单中。
        // 为参数列表Intent集合逐个加进新Intent
        for (String brdStr : intentActionStrs)
            receiverFilter.addAction(brdStr);

        // 已注册过的先注销，再以完整的过滤器重新注册，使新加入的Action生效。
        unregisterBroadcastReceiver();
        // unregisterBroadcastReceiver has just cleared hasBrdCsr, so this branch runs on every
        // call that gets past the empty-argument check. For example, registering "A" and later "B"
        // leaves the receiver registered once, with a filter holding both A and B.
        if (!hasBrdCsr)
        {
            // *注册动作
            registerReceiver(receiver, receiverFilter);
            // Each call registers again with the whole receiverFilter. The flag is what
            // unregisterBroadcastReceiver checks.
            hasBrdCsr = true;
        }
    }

    /**
     * onCreate()——页面创建函数。
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        // The super chain runs first; then each receiver is removed, the global and local ones
        // only if their flags are set.
        super.onDestroy();

        // 注销所有广播监听
        unregisterBroadcastReceiver();
        unregisterLocalBroadcastReceiver();

        if (networkReceiver != null) {
            // networkReceiver is not set to null here, so the field stays non-null after
            // onDestroy.
            unregisterReceiver(networkReceiver);
        }
        if (networkListeners != null) {
            networkListeners.clear();
            // Nulling the list also makes getNetworkListeners return null from now on.
            networkListeners = null;
        }
    }

    /**
     * registerLocalBroadcastActions()——使用动态注册的方式加入本地广播Intent清单
     */
    public void registerLocalBroadcastActions(String... intentActionStrs)
    {
        // 如果参数列表为空，则丢弃
        if (intentActionStrs == null || intentActionStrs.length == 0)
            return;

        // 创建本地广播监听器
        if (localReceiver == null)
        {
            localReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // 返回intentResult调用。
                    onIntentResult(intent.getAction(), intent);
                }
            };
        }

        // 创建本地广播监听过滤器
        if (localReceiverFilter == null)
            localReceiverFilter = new IntentFilter();

        // 把字符串新参数逐个加入Intent清单中。
        // 为参数列表Intent集合逐个加进新Intent
        for (String brdStr : intentActionStrs)
            localReceiverFilter.addAction(brdStr);

        // 已注册过的先注销，再以完整的过滤器重新注册，使新加入的Action生效。
        unregisterLocalBroadcastReceiver();
        // As with the global receiver, this branch runs whenever the arguments are non-empty,
        // because the flag was just cleared above.
        if (!hasLocalBrdCst)
        {
            // *注册动作
            LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, localReceiverFilter);
            // Same re-registration rule as the global receiver, but through
            // LocalBroadcastManager, which delivers only inside this process.
            hasLocalBrdCst = true;
        }
    }


    /**
     * onIntentResult()——监听的Intent有所触发的时候
     *
     * @param action 字符串形式的Action
     * @param intent 被监听的Intent对象
     */
    @Override
    @SuppressWarnings(value = "unused")
    public void onIntentResult(String action, Intent intent)
    {
        // 当有任意已被监听的广播发出，都会执行这个方法。
        // 参数一代表广播的Action
        // 参数二代表广播的Intent
        onReceiveBroadcast(action, intent);
    }

    /**
     * The same callback under the name the picker and chat pages use: every registered broadcast.
     */
    public void onReceiveBroadcast(String action, Intent intent)
    {
    }

    /**
     * Permissions granted through PermissionCallback count as the page's all-granted hook.
     */
    @Override
    public void onPermissionsGranted(String[] permissionsGranted)
    {
        // The granted array is ignored. Any call counts as all permissions granted and goes to the
        // hook declared in MagePermissionActivity, which is empty there.
        onAllPermissionsGranted();
    }

    public void addNetworkListener(VisibilityListener listener) {
        if (listener == null) {
            // A null listener is dropped before anything is created, so it neither joins the list
            // nor starts the receiver.
            return;
        }

        if (networkListeners == null) {
            networkListeners = new ArrayList<>();
        }
        networkListeners.add(listener);

        if (networkReceiver == null) {
            // Built and registered only together with the first listener; later listeners join the
            // list and share this receiver. Removing every listener leaves it registered until
            // onDestroy.
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any other action is ignored, even though the filter below admits only this
                    // one.
                    if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        return;
                    }
                    // The state is read once and passed to every listener in list order; true
                    // means NetworkUtils reports a connection.
                    boolean visible = NetworkUtils.isNetworkConnected(context);
                    for (int i = 0; i < networkListeners.size(); i++) {
                        networkListeners.get(i).onVisibilityChanged(visible);
                    }
                }
            };
            // 构建注册广播事件的IntentFilter
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // 注册广播事件
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    public void unregisterBroadcastReceiver()
    {
        // The flag makes repeated calls harmless, since only the first call after a registration
        // unregisters. The filter keeps its actions, so the next registerBroadcastActions call
        // re-registers all of them.
        if (hasBrdCsr)
        {
            unregisterReceiver(receiver);
            hasBrdCsr = false;
        }
    }

    public void unregisterLocalBroadcastReceiver()
    {
        if (hasLocalBrdCst)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
            hasLocalBrdCst = false;
        }
    }

    public void removeNetworkListener(VisibilityListener listener) {
        // A null or empty list, or a listener that is not in it, leaves everything unchanged;
        // otherwise only the first matching entry is removed.
        if (networkListeners != null && networkListeners.size() > 0) {
            if (networkListeners.contains(listener)) {
                networkListeners.remove(listener);
            }
        }
    }

    public void sendLocalBroadcast(Intent intent)
    {
        // Delivered only within this app process. The local receiver above gets it when the
        // intent's action is in localReceiverFilter.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
