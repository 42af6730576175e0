/*
 * An abstract base Application that runs app-wide startup and tracks foreground and background.
 * onCreate publishes itself through the static fields, hands itself to CoreManager and runs
 * initCore, then starts a thread for onBackgroundInit in every process. Only in the main process
 * does it run initRouteModule and initMainProcess, register activity callbacks and start a second
 * thread for onMainProcessDelayedInit. Those callbacks count started activities, set
 * isInBackground and notify listeners when the count leaves or reaches zero, and keep a soft
 * reference to the last resumed activity.
 */
package syvelio.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import app.core.CoreManager;
import app.kv.MmkvStore;
import app.framework.lifecycle.AppStateListener;
import app.core.log.Logger2;
import app.net.config.RequestConfig;
import app.core.oaid.OaidHelper;
import runtime.thread.naming.hook.TrackedThread;
import app.util.StringUtils;

import permission.helper.PermissionHelper;
import permission.host.PermissionHost;
import permission.host.PermissionProcessor;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class MageApplication
        extends MultiDexApplication
{

    /**
     * TAG 1 应用上下文
     */
    public static Context appContext;

    /**
     * The same context under the other names callers read it by (context, getContext(),
     * instance, getInstance()); all are set together in onCreate.
     */
    public static Context context;

    public static MageApplication instance;

    public static Context getContext()
    {
        return appContext;
    }

    public static MageApplication getInstance()
    {
        return instance;
    }

    /**
     * TAG 2 标记 app 是否在后台
     */
    public static boolean isInBackground = false;

    /**
     * TAG 3 跟踪当前 Activity
     */
    private static SoftReference<Activity> currentActivityRef;

    /**
     * TAG 4 记录 Activity 数目
     */
    private int activityCount = 0;

    /**
     * TAG 5 本地路由表
     */
    private RequestConfig routeMap = new RequestConfig<>();

    /**
     * TAG 6 app 生命周期监听器
     */
    private ArrayList<AppStateListener> lifecycleListeners = new ArrayList<>();

    /**
     * 抽象方法1： 初始化核心模块
     */
    public abstract void initCore();

    /**
     * 抽象方法2： 获取当前开发模式
     */
    public abstract boolean isDebugBuild();

    /**
     * 回调：app 切换到前台
     */
    public void onForeground(){}

    /**
     * 回调：app 切换到后台
     */
    public void onBackground(){}

    /**
     * 抽象方法3：初始化主进程
     */
    public abstract void initMainProcess();

    /**
     * 回调：在主进程的后台线程中初始化
     */
    public void onMainProcessDelayedInit(){}

    /**
     * 回调：在后台线程中初始化
     */
    public void onBackgroundInit(){}

    /**
     * 返回是否加载组件
     */
    public boolean isRouteEnabled() { return true; }

    /**
     * 模块入口1：初始化路由模块
     */
    public void initRouteModule()
    {
        // 初始化MMKV存储
        MmkvStore.initialize(this);

        // 根据开启开关加载组件
        if( isRouteEnabled() ) {
            // Components load only when isRouteEnabled allows, after the key-value store is set up
            // and before the route config is read.
            initComponents();
        }

        // 加载模块路由配置文件
        try {
            // Parser, SAX and IO failures are logged and swallowed, so the route table below is
            // still registered when the config fails to load; other exceptions leave onCreate.
            CoreManager.getInstance().loadConfig();
        } catch (ParserConfigurationException e) {
            Logger2.d("路由模块初始化失败!!!");
            e.printStackTrace();
        } catch (SAXException e) {
            Logger2.d("路由模块初始化失败!!!");
            e.printStackTrace();
        } catch (IOException e) {
            Logger2.d("路由模块初始化失败!!!");
            e.printStackTrace();
        }

        // 绑定本地路由表
        CoreManager.getInstance().registerCallback( toSynchronized(routeMap) );
    }

    /**
     * 模块入口2：初始化组件
     */
    public void initComponents()
    {
        // 初始化OAID
        new OaidHelper().init(MageApplication.this);
    }

    /**
     * 模块入口3：在创建时加载
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        // 存储上下文
        appContext = this;
        // Set before CoreManager, initCore and both threads run, so any of them can read these
        // fields.
        context = this;
        instance = this;

        // 设置 app 的上下文
        CoreManager.getInstance().setApplication( this );

        // 初始化核心信息
        initCore();

        // 在后台线程中执行初始化
        Thread _backgroundInitThread = new Thread("\u200bcolorjoin.framework.MageApplication$1")
        {
            @Override
            public void run() {
                // Thread.run with no Runnable does nothing, so the only work here is
                // onBackgroundInit, which has no ordering against the main-process setup that
                // follows.
                super.run();
                onBackgroundInit();
            }
        };
        TrackedThread.setThreadName(_backgroundInitThread, "\u200bcolorjoin.framework.MageApplication").start();

        // 以下初始化仅在主进程中执行
        if (isMainProcess())
        {
            // Runs before initMainProcess, so the key-value store and route config are already set
            // up when initMainProcess starts.
            initRouteModule();
            initMainProcess();
            // Registered only here: in other processes the activity count, isInBackground and the
            // current activity are never updated.
            registerLifecycleCallbacks();


            Thread _delayedInit = new Thread("\u200bcolorjoin.framework.MageApplication$2") {
                @Override
                public void run() {
                    super.run();
                    onMainProcessDelayedInit();
                }
            };
            TrackedThread.setThreadName(_delayedInit, "\u200bcolorjoin.framework.MageApplication").start();
        }

    }

    /**
     * 模块入口4：注册 Activity 的事件回调
     */
    private void registerLifecycleCallbacks()
    {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count is read before the increment, so only the start that takes it from 0
                // to 1 reports foreground, with onForeground before the listeners. A new activity
                // starts before the old one stops, so switching from A to B goes 1, 2, 1 and
                // reports no background.
                if(getActivityCount(MageApplication.this) == 0)
                {
                    isInBackground = false;
                    onForeground();
                    notifyVisibility(MageApplication.this, false);
                }
                incrementActivityCount(MageApplication.this);
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                // Only resumed activities are recorded; pausing or destroying one leaves the
                // stored reference as it is.
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decrements first, then tests: only the stop that brings the count to 0 sets
                // isInBackground and calls onBackground and then the listeners.
                decrementActivityCount(MageApplication.this);
                if(getActivityCount(MageApplication.this) == 0)
                {
                    isInBackground = true;
                    onBackground();
                    notifyVisibility(MageApplication.this, true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * 获取当前 Activity 的数量
     */
    public static int getActivityCount(MageApplication app) {
        return app.activityCount;
    }

    /**
     * 增加 Activity 数量
     */
    public static int incrementActivityCount(MageApplication app) {
        // Returns the value from before the change, as decrementActivityCount does.
        return app.activityCount++;
    }

    /**
     * 减少 Activity 的数量
     */
    public static int decrementActivityCount(MageApplication app) {
        return app.activityCount--;
    }

    @Override
    public void attachBaseContext(Context context)
    {
        super.attachBaseContext(context);
    }

    /**
     * 默认权限帮助器
     */
    public PermissionProcessor createImageLoader(PermissionHost host) {
        return new PermissionHelper(host);
    }

    /**
     * The name the fragments ask for the permission processor by: the same as createImageLoader.
     */
    public PermissionProcessor createPermissionProcessor(PermissionHost host) {
        // Delegates, so a subclass that overrides createImageLoader changes this result too.
        return createImageLoader(host);
    }

    /**
     * 检查当前进程是否是主进程
     */
    private boolean isMainProcess(){
        // A missing process name or any exception during the lookup counts as the main process, so
        // the main-process setup still runs.
        try {
            int pid = android.os.Process.myPid();
            String process = getProcessName(this, pid);
            if (StringUtils.isEmptyOrNull(process)) {
                return true;
            }
            // Case-insensitive match with the package name; a secondary process such as
            // "pkg:remote" differs and gives false.
            if (getPackageName().equalsIgnoreCase(process))
            {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    private String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for this pid and returns "" when none matches, which
        // isMainProcess treats like a missing name.
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    /**
     * Listeners are called in the order they were added, each getting onAppBackground when
     * isBackground is true and onAppForeground otherwise.
     */
    private synchronized void dispatchVisibility(boolean isBackground)
    {

        for (int i = 0; i < lifecycleListeners.size(); i++) {
            final AppStateListener listener = lifecycleListeners.get(i);
            if(isBackground) {
                listener.onAppBackground();
            }
            else {
                listener.onAppForeground();
            }
        }
    }

    /**
     * 获取 app 当前 activity
     */
    public static Activity getCurrentActivity()
    {
        Activity currentActivity = null;
        // This method and storeCurrentActivity both lock on the literal "CURRENT"; literals are
        // interned, so they share one lock. Returns null when nothing was stored or the soft
        // reference was cleared.
        synchronized ("CURRENT")
        {
            if (currentActivityRef != null) {
                currentActivity = currentActivityRef.get();
            }
        }
        return currentActivity;
    }
    
    /**
     * 设置 app 当前 Activity
     */
    public static void setCurrentActivity(Activity activity)
    {
        storeCurrentActivity(activity);
    }
    
    private static void storeCurrentActivity(Activity activity)
    {
        synchronized ("CURRENT")
        {
            // A null activity is ignored and the previous one is kept; a new SoftReference is made
            // only when the activity differs from the current referent, and a cleared referent
            // always counts as different.
            if (activity != null) {
                if (currentActivityRef != null) {
                    if (!activity.equals(currentActivityRef.get())) {
                        currentActivityRef = new SoftReference<Activity>(activity);
                    }
                } else {
                    currentActivityRef = new SoftReference<Activity>(activity);
                }
            }
        }
    }

    /**
     * 通知前后台
     */
    public static void notifyVisibility(MageApplication app, boolean isBackground)
    {
        app.dispatchVisibility(isBackground);
    }

    /**
     * 增加生命周期监听
     */
    public void addLifecycleListener(AppStateListener l)
    {
        // Duplicates by equals are skipped, so a listener is told once per event however often it
        // is added.
        if (!lifecycleListeners.contains(l))
        {
            lifecycleListeners.add(l);
        }
    }

    /**
     * 注销生命周期监听
     */
    public void removeLifecycleListener(AppStateListener l)
    {
        if (lifecycleListeners.contains(l))
        {
            lifecycleListeners.remove(l);
        }
    }

    /**
     * 返回要绑定的路由表
     *
     * @param from 本地路由表
     * @return      传入的路由表
     */
    public synchronized RequestConfig toSynchronized(RequestConfig from)
    {
        // Returns the argument itself and the lock covers only this call, so CoreManager receives
        // routeMap unwrapped.
        return from;
    }
}
