package syvelio.framework.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import mage.core.activity.behavior.communication.CommunicationBehavior;

public class MageCommunicationFragment extends MagePermissionFragment
        implements CommunicationBehavior
{

    // ————————————— 全局广播页面通信 ————————————
    // 广播接收器
    private BroadcastReceiver receiver;

    // 广播过滤器
    private IntentFilter intentFilter;

    // 是否已经注册
    private boolean registered = false;
    // ——————————————————————————————————————

    // ————————————— 局部广播页面通信 ————————————
    // 广播接收器
    private BroadcastReceiver localReceiver;

    // 广播过滤器
    private IntentFilter localIntentFilter;

    // 是否已经注册
    private boolean localRegistered = false;
    // ——————————————————————————————————————

    /**
     * 注册要接受并处理的广播
     *
     * @param actions 一连串的广播名称
     */
    @Override
    public void registerActions(String... actions)
    {
        // 如果广播数组为空，那就直接返回
        if(null == actions || actions.length == 0)
            return;

        // 创建广播接收器，一般情况下，在手机上，一个页面只有一个广播接收器就够了。
        if (null == receiver)
        {
            receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // Both the global and the local receiver dispatch here, so the callback alone
                    // cannot tell which channel delivered the intent.
                    onIntentResult(intent.getAction(),intent);
                }
            };
        }

        // 创建广播过滤器，并把指定的action填写到广播过滤器中
        if(null == intentFilter)
            intentFilter = new IntentFilter();

        for(String action : actions)
            intentFilter.addAction(action);

        // 如果本页面已注册全局广播，先注销，再用更新后的过滤器重新注册
        if(registered)
            requireActivity().unregisterReceiver(receiver);

        // 注册全局广播
        requireActivity().registerReceiver(receiver, intentFilter);

        // 记录注册状态
        registered = true;
    }

    /**
     * 销毁时注销已注册的广播
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // 如果有全局广播为注册，记得销毁的时候注销广播
        if (registered)
        {
            requireActivity().unregisterReceiver(receiver);

            // 记得把注册状态调回来
            registered = false;
        }

        // 如果有局部广播为注册，记得销毁的时候注销广播
        if (localRegistered)
        {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localReceiver);

            // 记得把注册状态调回来
            localRegistered = false;
        }
    }

    /**
     * 当接到广播后需要执行的代码
     * @param action 触发的广播事件
     * @param intent 广播内容
     */
    @Override
    public void onIntentResult(String action, Intent intent)
    {
        onReceiveBroadcast(action, intent);
    }

    /**
     * The same callback under the name the live pages use: every registered broadcast.
     */
    public void onReceiveBroadcast(String action, Intent intent)
    {
    }

    /**
     * registerActions under the name the live pages use; the same actions are also taken from the
     * app's local broadcasts (registerLocalActions), which is how the pages that use this name send
     * them to each other.
     */
    public void registerBroadcastActions(String... actions)
    {
        registerActions(actions);
        registerLocalActions(actions);
    }

    /**
     * registerBroadcastActions under the name the summon pages use.
     */
    public void registerBroadcast(String... actions)
    {
        registerBroadcastActions(actions);
    }

    /**
     * 注册要接受并处理的局部广播
     *
     * @param actions 一连串的广播名称
     */
    public void registerLocalActions(String... actions)
    {
        // 如果广播数组为空，那就直接返回
        if(null == actions || actions.length == 0)
            return;

        // 创建广播接收器，一般情况下，在手机上，一个页面只有一个广播接收器就够了。
        if (null == localReceiver)
        {
            localReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    onIntentResult(intent.getAction(),intent);
                }
            };
        }

        // 创建广播过滤器，并把指定的action填写到广播过滤器中
        if(null == localIntentFilter)
            localIntentFilter = new IntentFilter();

        for(String action : actions)
            localIntentFilter.addAction(action);

        // 如果本页面已注册局部广播，先注销，再用更新后的过滤器重新注册
        if(localRegistered)
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localReceiver);

        // 注册局部广播
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(localReceiver, localIntentFilter);

        // 记录注册状态
        localRegistered = true;
    }
}
