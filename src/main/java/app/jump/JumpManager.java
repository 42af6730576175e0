/*
 * Turns a JumpBase jump expression into an explicit Intent for its page class and launches it from
 * an Activity, a plain Context or a Fragment. buildIntent is the shared first step, and on failure
 * it returns null so the caller skips the launch. startPage and startPageFromFragment then write a
 * "page_link_path" extra built from the caller's own path plus the new intent's "pageId", joined
 * by underscores. The new-task and for-result launches add no path, and the for-result ones build
 * their intent inline.
 */
package app.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.pages.beans.Page;

import app.batch.factory.JumpBase;
import app.core.log.Logger2;
import app.page.PageManager;
import app.util.StringUtils;

/**
 * 程序全局跳转管理者
 * 用于封装页面跳转万能表达式
 */
public class JumpManager {

    /**
     * Created on the first getInstance call and then reused by every later caller.
     */
    private static JumpManager instance;

    /**
     * 禁用默认构造方法
     */
    private JumpManager() {
    }

    /**
     * 构建跳转Intent的公用方法
     *
     * @param activity 跳转发起的界面
     * @param jump     跳转表达式
     * @return Intent 做好的跳转Intent，失败时为null
     */
    private Intent buildIntent(Context activity, JumpBase jump) {
        try {

            Intent newIntent = jump.toIntent();
            // setClass makes the intent explicit, pointing it at the page class supplied by the
            // jump.
            newIntent.setClass(activity, jump.getPageClass());

            return newIntent;

        } catch (MageCommonException e) {

            e.printStackTrace();
            // Null is the failure signal; every caller of buildIntent checks it and starts
            // nothing.
            return null;
        }
    }

    /**
     * 往Activity发起的Intent里添加链接路径，
     * 路径由来源activity的路径和目标页面id组成，用下划线“_”分割
     */
    private Intent appendActivityLinkPath(Activity activity, Intent intent) {

        // 先取出activity里面的intent
        Intent activityIntent = activity.getIntent();

        // 构建路径
        StringBuilder pathBuilder = new StringBuilder();

        // Example: if the calling activity carries path "A_B" and the new intent's pageId is "C",
        // the result is "A_B_C"; with no caller path it is just "C".
        if (activityIntent != null) {

            // 先检测当前跳转出去的activity来源
            String currAcPath = IntentExtras.getString("page_link_path", activityIntent);

            // 来源路径不为空时，拼接在新路径前面
            if (!StringUtils.isEmptyOrNull(currAcPath))
                pathBuilder.append(currAcPath).append("_");
        }

        pathBuilder.append(IntentExtras.getString("pageId", intent));

        // Stored on the outgoing intent, so the started page can read it from its own getIntent
        // and extend it on its next jump.
        intent.putExtra("page_link_path", pathBuilder.toString());

        Logger2.log("JumpManager", "build link path: " + pathBuilder.toString());

        return intent;
    }

    /**
     * 往Fragment发起的Intent里添加链接路径，
     * 用下划线“_”分割每一个页面
     * 每一个fragment都记录它到底是由哪里跳转过来的
     */
    private Intent appendFragmentLinkPath(Fragment fragment, Intent intent) {

        // 先取出activity的intent
        Intent activityIntent = fragment.getActivity().getIntent();

        // 构建路径
        StringBuilder pathBuilder = new StringBuilder();

        if (activityIntent != null) {

            // 先检测当前跳转出去的activity来源
            String currAcPath = IntentExtras.getString("page_link_path", activityIntent);

            // 来源路径不为空时，拼接来源路径和当前fragment的页面id
            if (!StringUtils.isEmptyOrNull(currAcPath)) {
                // Only when the host activity already has a path is the fragment's own page id
                // inserted, looked up by the fragment's class name. For example, "A_B" plus
                // fragment page "F" plus target "C" gives "A_B_F_C". With no host path the
                // fragment id is not added, and the result is "C".
                pathBuilder.append(currAcPath + "_");

                // 拿到当前fragment对应页面的id
                Page fragmentPage = PageManager.getInstance().findPageById(fragment.getClass().getName());
                if (fragmentPage != null) {
                    pathBuilder.append(fragmentPage.getPageId() + "_");

                }

            }
        }

        pathBuilder.append(IntentExtras.getString("pageId", intent));

        intent.putExtra("page_link_path", pathBuilder.toString());

        Logger2.log("JumpManager", "build link path: " + pathBuilder.toString());

        return intent;
    }

    /**
     * 获取程序全局页面跳转管理器的实例，单例模式
     *
     * @return 页面跳转管理器实例，单例模式
     */
    public static JumpManager getInstance() {

        if (instance == null) instance = new JumpManager();

        return instance;
    }

    /**
     * 用某个Activity直接启动制定的页面
     *
     * @param activity 启动页面的Activity
     * @param jump     需要启动的页面
     */
    public void startPage(@NonNull Activity activity, JumpBase jump) {
        Intent newIntent = buildIntent(activity, jump);
        if (newIntent != null) {
            // The path is added before the launch, because the extras must be on the intent when
            // it is started.
            newIntent = appendActivityLinkPath(activity, newIntent);
            activity.startActivity(newIntent);
        }
    }

    /**
     * 用某个Context，在一个新的任务栈里，启动制定的页面
     *
     * @param context context
     * @param jump    需要启动的Activity
     */
    public void startPageInNewTask(@NonNull Context context, JumpBase jump) {
        // 构建跳转Intent
        Intent newIntent = buildIntent(context, jump);
        if (newIntent != null) {
            // 设置flag
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 启动新activity
            context.startActivity(newIntent);
        }
    }

    /**
     * 用指定的Fragment，来启动一个新页面
     *
     * @param fragment 操作的Fragment
     * @param jump     需要启动的页面
     */
    public void startPageFromFragment(@NonNull Fragment fragment, JumpBase jump) {
        // The fragment's host activity serves as the context for resolving the page class.
        Intent newIntent = buildIntent(fragment.getActivity(), jump);
        // 在使用fragment的方式进行跳转的时候，也要尝试派发路径
        if (newIntent != null) {
            newIntent = appendFragmentLinkPath(fragment, newIntent);
            fragment.startActivity(newIntent);
        }

    }

    /**
     * 用指定的Activity，来启动一个希望获取数据的页面
     *
     * @param activity    操作的Activity
     * @param jump        需要启动的页面
     * @param requestCode 请求码
     */
    public void startPageForResult(@NonNull Activity activity, JumpBase jump, int requestCode) {
        try {
            // The intent is built inline rather than through buildIntent, so no link path is
            // added. On failure the error is only printed.
            Intent newIntent = jump.toIntent();
            newIntent.setClass(activity, jump.getPageClass());
            activity.startActivityForResult(newIntent, requestCode);
        } catch (MageCommonException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用指定的Fragment，来启动一个希望获取数据的页面
     *
     * @param fragment    操作的Fragment
     * @param jump        需要启动的页面
     * @param requestCode 请求码
     */
    public void startPageForResultFromFragment(@NonNull Fragment fragment, JumpBase jump, int requestCode) {
        try {

            Intent newIntent = jump.toIntent();
            newIntent.setClass(fragment.getContext(), jump.getPageClass());
            // Started through the fragment, so the result is delivered to the fragment with this
            // requestCode.
            fragment.startActivityForResult(newIntent, requestCode);

        } catch (MageCommonException e) {
            e.printStackTrace();
        }
    }
}
