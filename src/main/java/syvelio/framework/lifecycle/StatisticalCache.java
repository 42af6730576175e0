package syvelio.framework.lifecycle;

/**
 * Hears a page's lifecycle (addLifecycleListener): FragmentLifecycleListener under the other name
 * some of its callers use.
 */
public abstract class StatisticalCache extends FragmentLifecycleListener
{
}
