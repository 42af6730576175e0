/*
 * Holds the target and origin of a page jump and turns them into an Intent, leaving parameter
 * checks and parameter extras to subclasses. A start method calls shouldCheckPage and, when it is
 * true, prepareJump, which needs a page id or a page class and fills fromPageId and pageLinkPath
 * from the calling class; it then hands the jump to JumpManager. buildIntent finds the target
 * page, builds its chain of parent pages, calls the subclass's fillParams with the root of that
 * chain and writes the framework extras. The Checked start variants add a network test and do
 * nothing while no network is available.
 */
package app.batch.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.jump.beans.EventValue;
import syvelio.mage.pages.beans.Page;

import app.util.NetworkUtils;
import app.util.StringUtils;

import app.core.log.Logger2;
import app.jump.JumpManager;
import app.page.PageManager;

import java.util.ArrayList;

/**
 * T is the concrete subclass, so the setters can return it for chaining through an unchecked cast
 * of this.
 */
public abstract class JumpBase<T>
{
    /**
     * Type letters used in required-parameter lists and by the typed lookups in CustomJump.
     */
    public static final String TYPE_INT = "I";
    public static final String TYPE_STRING = "S";
    public static final String TYPE_LONG = "L";
    public static final String TYPE_SERIALIZABLE = "O";
    public static final String TYPE_PARCELABLE = "P";
    public static final String TYPE_DOUBLE = "D";
    public static final String TYPE_BOOLEAN = "B";
    /**
     * Extra keys written by buildIntent; CustomJump refuses the first four as parameter keys.
     */
    public static final String KEY_PAGE_ID = "pageId";
    public static final String KEY_SUB_PAGE = "subPage";
    public static final String KEY_FROM_PAGE_ID = "fromPageId";
    public static final String KEY_PAGE_LINK_PATH = "page_link_path";
    public static final String KEY_PAGE_STEP = "page_step";


    /**
     * 准备跳转
     */
    public boolean prepareJump(Class sourceActivity)
    {
        // 要跳转的目标Activity
        if (StringUtils.isEmptyOrNull(pageId) && pageClass == null)
        {
            // Returning false makes the calling start method skip the jump without an exception.
            Logger2.d("当字节码和界面编号同时为空时无法执行跳转!");
            return false;
        }

        // 调整fromPageId
        if (StringUtils.isEmptyOrNull(fromPageId))
        {
            // The source page is looked up by the calling class's full name, the same lookup
            // buildIntent uses for pageClass; when none matches, fromPageId stays empty.
            Page p = PageManager.getInstance().findPageById(sourceActivity.getName());
            if (p != null)
                fromPageId = p.getPageId();
        }

        // 调整跳转路径
        if (StringUtils.isEmptyOrNull(pageLinkPath))
        {
            // With no explicit path, the path is just the source id, which is still null here when
            // no source page was found.
            pageLinkPath = fromPageId;
        }

        // 返回
        return true;
    }

    // 构造函数
    public JumpBase()
    {
    }

    // 构造函数
    public JumpBase(String pageId)
    {
        this.pageId = pageId;
    }

    // 构造函数带有fromPageId
    public JumpBase(String pageId, String fromPageId)
    {
        // A fromPageId given here is kept, because prepareJump fills it only when it is empty.
        this.pageId = pageId;
        this.fromPageId = fromPageId;
    }

    // 构造函数
    public JumpBase(Class targetPageClass)
    {
        this.pageClass = targetPageClass;
    }

    /**
     * Sent as KEY_PAGE_LINK_PATH.
     */
    private String pageLinkPath;

    /**
     * Takes precedence over pageClass when buildIntent looks up the target page.
     */
    private String pageId;

    private String fromPageId;

    /**
     * Either set by the caller or, when null, replaced in buildIntent by the class of the stack's
     * root page.
     */
    private Class pageClass;

    /**
     * True only after buildIntent set pageClass itself; setPageClass clears it so a class the
     * caller chose is not replaced.
     */
    private boolean pageClassResolved;

    //-----------------------------------
    //
    //  设置跳转源界面编号
    //
    //-----------------------------------

    public T setFromPageId(String fromPageId)
    {
        this.fromPageId = fromPageId;
        // Unchecked cast, which holds as long as the subclass passes itself as T, as CustomJump
        // does.
        return (T) this;
    }

    //-----------------------------------
    //
    //  设置跳转路径
    //
    //-----------------------------------

    public T setPageLinkPath(String pageLinkPath)
    {
        this.pageLinkPath = pageLinkPath;
        return (T) this;
    }

    //-----------------------------------
    //
    //  设置页面
    //
    //-----------------------------------

    /**
     * 设置要启动的Activity的PageID
     */
    public T setPageId(String pageId)
    {
        this.pageId = pageId;
        return (T) this;
    }

    /**
     * 设置目标Activity
     */
    public T setPageClass(Class pageClass)
    {
        this.pageClass = pageClass;
        this.pageClassResolved = false;
        return (T) this;
    }

    //-----------------------------------
    //
    //  读取Intent中的PageId
    //
    //-----------------------------------

    public void readPageId(Intent intent)
    {
        // Only pageId is restored; getStringExtra returns null when the extra is missing, which
        // clears pageId.
        this.pageId = intent.getStringExtra(KEY_PAGE_ID);
    }

    //-----------------------------------
    //
    //  构建Intent
    //
    //-----------------------------------

    public Intent buildIntent() throws MageCommonException
    {
        // 构造一个新的Intent
        Intent intent = new Intent();
        // KEY_PAGE_ID is written up to three times and the last write wins. The first write is the
        // raw pageId here. Next comes the matched page's id. Last comes the id of the first
        // stack entry, when pageClass was null.
        intent.putExtra(KEY_PAGE_ID, pageId);

        // 查找目标界面
        Page pageInfo = null;
        // pageClass is used only when pageId is null or empty.
        if (!StringUtils.isEmptyOrNull(pageId))
        {
            pageInfo = PageManager.getInstance().findPageMatching(pageId);
        }
        else if (pageClass != null)
        {
            pageInfo = PageManager.getInstance().findPageById(pageClass.getName());
        }

        // 为空，就没办法了
        if (pageInfo == null)
        {
            // The message names pageId, which is null or empty when the lookup used pageClass.
            throw new MageCommonException("无法跳转：未找到ID为" + pageId + "的界面,你确定在配置文件中配置了吗？");
        }

        // 获取界面中所有的事件
        ArrayList<EventValue> eventValuesArray = pageInfo.getEventValues(pageId);
        // Event values are read with pageId, not the matched page's id, and are written before any
        // extras a subclass adds after this method returns, so those win on an equal key.
        if (eventValuesArray != null && eventValuesArray.size() > 0)
        {
            for (int i = 0; i < eventValuesArray.size(); i++)
            {
                intent.putExtra(eventValuesArray.get(i).getKey(), eventValuesArray.get(i).getValue());
            }
        }

        // 将目标界面的Pageid放进去
        intent.putExtra(KEY_PAGE_ID, pageInfo.getPageId());

        // 检索跳转路径
        ArrayList<Page> pageStack = new ArrayList<>();
        pageStack.addAll(buildPageStack(pageInfo));

        if (pageStack.size() == 0)
        {
            throw new MageCommonException("检索跳转路径失败：未找到ID为" + pageId + "的界面的顶级主界面!");
        }

        // 获取第一个界面作为实际跳转界面
        Page mainPage = pageStack.get(0);

        // 按照Page数据填充参数
        fillParams(mainPage);

        // fillParams above ran with stack entry 0, the root page, so required parameters and
        // aliases come from the root rather than from the page the id named: for a page C under A,
        // A's list is checked.
        try
        {
            // A pageClass resolved here is resolved again on each buildIntent, so KEY_SUB_PAGE and
            // KEY_PAGE_STEP are added every time. A pageClass
            // set beforehand skips this block.
            if (this.pageClass == null || pageClassResolved)
            {
                // On ClassNotFoundException the catch only prints the trace, pageClass and the
                // flag stay as they were, and the Intent is still returned without KEY_SUB_PAGE
                // and KEY_PAGE_STEP.
                pageClass = Class.forName(mainPage.getClassFullName());
                pageClassResolved = true;

                // 目标pageId传过去
                intent.putExtra(KEY_PAGE_ID, mainPage.getPageId());

                // 放入子界面信息
                if (pageStack.size() > 1)
                {
                    // The sub page is the second stack entry, the child directly under the root;
                    // for [A, B, C] it is B.
                    intent.putExtra(KEY_SUB_PAGE, pageStack.get(1).getPageId());
                }

                // 放入页面栈的信息
                intent.putExtra(KEY_PAGE_STEP, pageStack);
            }

        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }

        // 放入源界面数据
        intent.putExtra(KEY_FROM_PAGE_ID, fromPageId);

        // 放入跳转路径
        intent.putExtra(KEY_PAGE_LINK_PATH, pageLinkPath);

        return intent;
    }

    //-----------------------------------
    //
    //  创建页面栈
    //
    //-----------------------------------

    private ArrayList<Page> buildPageStack(Page page) throws MageCommonException
    {
        // Example: start at C, where C's parent is B, B's parent is A, and A is no sub page;
        // the result is [A, B, C]. The starting page is always the last entry, and a failed lookup
        // throws MageCommonException.
        ArrayList<Page> stackBuilder = new ArrayList<>();
        stackBuilder.add(page);

        Page pointer = page;
        while (pointer.isSubPage())
        {
            // Parents are found by id with findPageMatching, the same lookup buildIntent uses for
            // pageId.
            pointer = PageManager.getInstance().findPageMatching(pointer.getParentPageId());

            if (pointer == null)
            {
                throw new MageCommonException("检索跳转路径失败：请检查ID为" + page + "的界面的级连路径!");
            }

            stackBuilder.add(0, pointer);

            if (!pointer.isSubPage())
            {
                break;
            }

        }

        return stackBuilder;
    }

    //-----------------------------------
    //
    //  自动填充参数
    //
    //-----------------------------------

    /**
     * 构建Intent时调用本函数，可以在本函数中对目标界面的参数进行检查
     */
    public abstract void fillParams(Page pageInfo);

    //-----------------------------------
    //
    //  输出各类信息
    //
    //-----------------------------------

    public String getFromPageId()
    {
        return fromPageId;
    }

    public String getPageLinkPath()
    {
        return pageLinkPath;
    }

    public String getPageId()
    {
        return pageId;
    }

    /**
     * Lists only pageId and fromPageId.
     */
    public StringBuilder describe()
    {
        return new StringBuilder().append("-----------------\n") //
                .append("pageId = " + pageId + "\n") //
                .append("fromPageId = " + fromPageId + "\n");
    }

    public Class getPageClass()
    {
        return pageClass;
    }

    //-----------------------------------
    //
    //  当前Jump跳转时是否要自动检查界面编号的合法性
    //
    //-----------------------------------

    public abstract boolean shouldCheckPage();

    /**
     * 启动Activity
     */
    public void startActivity(@NonNull Activity context)
    {
        // 不执行检查，或者已经通过检查的话
        if (!shouldCheckPage() || prepareJump(context.getClass()))
        {
            // Nothing happens when shouldCheckPage is true and prepareJump fails; the other start
            // methods behave the same.
            JumpManager.getInstance().startPage(context, this);
        }
    }

    /**
     * 检查当前网络连接，是否可以跳转
     */
    public void startActivityChecked(@NonNull Activity activity, boolean needCheckNetWork)
    {
        // 再确定要不要检查
        if (needCheckNetWork)
        {
            // With no network the jump is dropped without notice, as in every Checked variant.
            if (NetworkUtils.isNetworkAvailable(activity))
                startActivity(activity);
        }
        // 不检查就直接启动
        else
            startActivity(activity);
    }

    /**
     * 从Context启动界面
     */
    public void startContext(@NonNull Context context)
    {
        // 不执行检查，或者已经通过检查的话
        if (!shouldCheckPage() || prepareJump(context.getClass()))
        {
            // A context that is not an Activity starts the page through JumpManager's new-task
            // path.
            JumpManager.getInstance().startPageInNewTask(context, this);
        }
    }

    /**
     * 检查当前网络连接，是否可以跳转
     */
    public void startContextChecked(@NonNull Context context, boolean needCheckNetWork)
    {
        // 再确定要不要检查
        if (needCheckNetWork)
        {
            if (NetworkUtils.isNetworkAvailable(context))
                startContext(context);
        }
        // 不检查就直接启动
        else
            startContext(context);
    }

    /**
     * 从Fragment启动界面
     */
    public void startFragment(@NonNull Fragment context)
    {
        // 不执行检查，或者已经通过检查的话
        if (!shouldCheckPage() || prepareJump(context.getClass()))
        {
            JumpManager.getInstance().startPageFromFragment(context, this);
        }
    }

    /**
     * 检查当前网络连接，是否可以跳转
     */
    public void startFragmentChecked(@NonNull Fragment context, boolean needCheckNetWork)
    {
        // 再确定要不要检查
        if (needCheckNetWork)
        {
            if (NetworkUtils.isNetworkAvailable(context.getContext()))
                startFragment(context);
        }
        // 不检查就直接启动
        else
            startFragment(context);
    }

    /**
     * 启动带返回值的Activity
     */
    public void startActivityForResult(@NonNull Activity activity, int requestCode)
    {
        // 不执行检查，或者已经通过检查的话
        if (!shouldCheckPage() || prepareJump(activity.getClass()))
        {
            // requestCode is passed unchanged to JumpManager.
            JumpManager.getInstance().startPageForResult(activity, this, requestCode);
        }
    }

    /**
     * 检查当前网络连接，是否可以跳转
     */
    public void startActivityForResultChecked(@NonNull Activity activity, int requestCode, boolean needCheckNetWork)
    {
        // 再确定要不要检查
        if (needCheckNetWork)
        {
            if (NetworkUtils.isNetworkAvailable(activity))
                startActivityForResult(activity, requestCode);
        }
        else
        {
            startActivityForResult(activity, requestCode);
        }
    }

    /**
     * 启动带返回值的Activity
     */
    public void startFragmentForResult(@NonNull Fragment fragment, int requestCode)
    {
        // 不执行检查，或者已经通过检查的话
        if (!shouldCheckPage() || prepareJump(fragment.getClass()))
        {
            JumpManager.getInstance().startPageForResultFromFragment(fragment, this, requestCode);
        }
    }

    /**
     * 检查当前网络连接，是否可以跳转
     */
    public void startFragmentForResultChecked(@NonNull Fragment fragment, int requestCode, boolean needCheckNetWork)
    {
        // 再确定要不要检查
        if (needCheckNetWork)
        {
            if (NetworkUtils.isNetworkAvailable(fragment.getContext()))
                startFragmentForResult(fragment, requestCode);
        }
        else
        {
            startFragmentForResult(fragment, requestCode);
        }
    }

    /**
     * CustomJump and SimpleJump implement this by calling buildIntent first.
     */
    public abstract Intent toIntent() throws MageCommonException;

    /**
     * CustomJump and SimpleJump restore only pageId, through readPageId.
     */
    public abstract void restoreFromIntent(Intent intent);
}
