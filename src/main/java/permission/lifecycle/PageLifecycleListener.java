/*
 * Listener contract for the page start, resume, stop and destroy events.
 */
package permission.lifecycle;

/**
 * 页面生命监听
 */
public interface PageLifecycleListener
{

    void onPageStart();

    void onPageResume();

    void onPageStop();

    void onPageDestroy();

}
