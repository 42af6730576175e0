/*
 * Answers yes/no questions about Android component and thread state: whether an Activity or
 * Fragment is still usable, whether the caller is on the main thread, and whether a Context is
 * non-null. Each method stands alone and keeps no state.
 */
package app.util.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * 生命周期工具类，用于检查Activity和Fragment的存活状态
 */
public class LifecycleUtils {

    /**
     * 检查Activity是否存活
     *
     * @param activity 要检查的Activity
     * @return 如果Activity存活返回true，否则返回false
     */
    public boolean isActivityAlive(Activity activity) {
        // 检查Activity是否为空
        if (activity == null) {
            // A null Activity counts as dead. Past this point, below API 17, any non-null Activity
            // counts as alive because isDestroyed cannot be called there.
            return false;
        }
        
        // 根据API版本检查Activity状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // API 17以上使用isDestroyed()方法检查
            return !activity.isDestroyed();
        } else {
            // 低版本直接返回true
            return true;
        }
    }

    /**
     * 检查Fragment是否存活
     *
     * @param fragment 要检查的Fragment
     * @return 如果Fragment存活返回true，否则返回false
     */
    public boolean isFragmentAlive(Fragment fragment) {
        // 检查Fragment是否为空
        if (fragment == null) {
            return false;
        }

        // getActivity()为空时视为不存活
        if (fragment.getActivity() == null) {
            // A Fragment without an Activity is dead; otherwise it is alive unless it is detached
            // or being removed, so a fragment in the middle of removal returns false.
            return false;
        }

        // 检查Fragment是否已分离或正在被移除
        return !fragment.isDetached() && !fragment.isRemoving();
    }

    /**
     * 检查当前线程是否为主线程
     *
     * @return 如果不是主线程返回true，否则返回false
     */
    public boolean isNotMainThread() {
        return !isMainThread();
    }

    /**
     * 检查当前线程是否为主线程
     *
     * @return 如果是主线程返回true，否则返回false
     */
    public boolean isMainThread() {
        // On a thread with no Looper, myLooper() returns null, so the comparison is false and the
        // thread counts as non-main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 检查Context是否有效
     *
     * @param context 要检查的Context
     * @return 如果Context有效返回true，否则返回false
     */
    public boolean isContextValid(Context context) {
        // Only null is rejected; a Context belonging to a destroyed Activity still passes.
        if (context != null) {
            return true;
        }
        return false;
    }
}
