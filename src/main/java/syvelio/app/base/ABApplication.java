package syvelio.app.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import syvelio.app.base.statistics.events.ABCustomStatisticsEvent;
import syvelio.app.base.statistics.events.ABStatisticsEvent;
import syvelio.framework.MageApplication;

/**
 * The app base's Application. On top of MageApplication it lays out the start-up steps the apps
 * fill in (third-party SDKs, modules, services, page statistics, push) and is the one place pages
 * report statistics events to.
 * <p>
 * Order at start: MageApplication.onCreate calls initCore (registerThirdPartySdks), then, in the
 * main process only, initMainProcess (initModules, initServices, initCustomPageStatistics,
 * initCustomPush).
 */
public abstract class ABApplication extends MageApplication
{
    // The app's configuration object (set by the app, read by its pages).
    private static Object appConfig;

    /**
     * Returns what setAppConfig stored, typed as the caller's variable; null until it is set.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getAppConfig()
    {
        return (T) appConfig;
    }

    public static void setAppConfig(Object config)
    {
        appConfig = config;
    }

    @Override
    public void initCore()
    {
        registerThirdPartySdks();
    }

    @Override
    public void initMainProcess()
    {
        initModules();
        initServices();
        initCustomPageStatistics();
        initCustomPush();
    }

    @Override
    public boolean isDebugBuild()
    {
        return isDebugMode();
    }

    /**
     * Debug mode follows the manifest's debuggable flag; apps may override it.
     */
    public boolean isDebugMode()
    {
        try
        {
            ApplicationInfo info = getApplicationInfo();
            return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * 注册第三方组件（崩溃、认证、分享等），在所有进程中调用
     */
    public void registerThirdPartySdks()
    {
    }

    /**
     * 初始化业务模块，仅在主进程中调用
     */
    public void initModules()
    {
    }

    /**
     * 启动常驻服务，仅在主进程中调用
     */
    public void initServices()
    {
    }

    /**
     * 初始化自定义页面统计
     */
    public void initCustomPageStatistics()
    {
    }

    /**
     * 初始化自定义推送
     */
    public void initCustomPush()
    {
    }

    /**
     * true: the app handles ABCustomStatisticsEvents itself in onCustomStatisticsEvent; false: they
     * go to onStatisticsEvent like every other event.
     */
    public boolean isCustomStatisticsEnabled()
    {
        return false;
    }

    /**
     * 统计事件的处理
     */
    public abstract void onStatisticsEvent(Context context, ABStatisticsEvent statisticsEvent);

    /**
     * 自定义统计事件的处理
     */
    public abstract void onCustomStatisticsEvent(Context context, ABCustomStatisticsEvent statisticsEvent);

    /**
     * Hands an event to the app: custom events go to onCustomStatisticsEvent when the app handles
     * them itself, everything else to onStatisticsEvent. A null event is dropped.
     */
    public void postEvent(Context context, ABStatisticsEvent event)
    {
        if (event == null)
            return;

        if (event instanceof ABCustomStatisticsEvent && isCustomStatisticsEnabled())
            onCustomStatisticsEvent(context, (ABCustomStatisticsEvent) event);
        else
            onStatisticsEvent(context, event);
    }

    public void reportStatisticsEvent(Context context, ABStatisticsEvent event)
    {
        postEvent(context, event);
    }

    public void reportEvent(Context context, ABStatisticsEvent event)
    {
        postEvent(context, event);
    }
}
