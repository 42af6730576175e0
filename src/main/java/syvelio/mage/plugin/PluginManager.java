package syvelio.mage.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's plug-in modules: each registers itself, and init(context) starts all of them once, in
 * the order they were registered (modules registered after init start at once).
 */
public final class PluginManager
{
    /** A module started with the application. */
    public interface Plugin
    {
        String getName();

        void onInit(Context appContext) throws Exception;
    }

    private static final PluginManager instance = new PluginManager();

    private final List<Plugin> plugins = new ArrayList<>();

    private final List<String> started = new ArrayList<>();

    private Context appContext;

    private PluginManager()
    {
    }

    public static PluginManager getInstance()
    {
        return instance;
    }

    public synchronized void register(Plugin plugin) throws Exception
    {
        if (plugin == null || find(plugin.getName()) != null)
            return;
        plugins.add(plugin);
        if (appContext != null)
            start(plugin);
    }

    public synchronized Plugin find(String name)
    {
        for (Plugin p : plugins)
        {
            if (p.getName() != null && p.getName().equals(name))
                return p;
        }
        return null;
    }

    public synchronized List<Plugin> getPlugins()
    {
        return new ArrayList<>(plugins);
    }

    public synchronized boolean isStarted(String name)
    {
        return started.contains(name);
    }

    /**
     * Starts every registered plug-in not started yet. The first failure stops the rest and is
     * thrown to the caller.
     */
    public synchronized void init(Context context) throws Exception
    {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (Plugin p : new ArrayList<>(plugins))
            start(p);
    }

    private void start(Plugin plugin) throws Exception
    {
        if (started.contains(plugin.getName()))
            return;
        plugin.onInit(appContext);
        started.add(plugin.getName());
    }
}
