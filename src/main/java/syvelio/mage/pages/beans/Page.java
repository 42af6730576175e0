/*
 * Serializable description of one page: its ids, descriptive text, flags, the class to open, and
 * two multimaps holding event callbacks and launch parameters. Both maps are created lazily on the
 * first add, so every reader must allow for them being null. Matching a requested id checks the
 * primary pageId and then each trimmed alias. A page counts as a sub page when its parent id is
 * anything other than the "no_id" default.
 */
package syvelio.mage.pages.beans;

import syvelio.mage.jump.beans.EventValue;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 这是个页面对象类，用于代表项目中的页面。
 */
public class Page implements Serializable
{
    // 默认的页面ID字符串
    public static final String DEFAULT_PAGE_ID = "no_id";

    // 页面的唯一标识符
    private String pageId = DEFAULT_PAGE_ID;

    // 页面的名称
    private String name;

    // 页面的作者
    private String author;

    // 页面的描述
    private String pageDesc;

    // 页面标签
    private String pageLabel;

    // 是否是主页面
    private boolean mainPage = false;

    // 父页面ID
    private String parentPageId = DEFAULT_PAGE_ID;

    // 为这个页面添加一个或多个Event回调
    private HashMap<String, ArrayList<EventValue>> eventValues;

    // 访问这个页面必须要传入的参数
    private String requiredParams;

    // 页面被启动的时候所需的参数列表
    private HashMap<String, ArrayList<String>> params;

    // 对应的Java类
    private String classFullName;

    // 来自的页面id
    private String sourcePageId = DEFAULT_PAGE_ID;

    // 页面的别名数组
    private String[] pageAliases = null;

    /**
     * 设置它是不是主页面
     *
     * @param mainPage
     */
    public void setMainPage(boolean mainPage)
    {
        this.mainPage = mainPage;
    }

    /**
     * 设置来自哪个页面
     *
     * @param sourcePageId
     */
    public void setSourcePageId(String sourcePageId)
    {
        this.sourcePageId = sourcePageId;
    }

    /**
     * 设置页面名称
     *
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * 设置表述
     */
    public void setPageDesc(String description)
    {
        this.pageDesc = description;
    }

    /**
     * 设置这个页面对应的页面id
     */
    public void setPageId(String pageId)
    {
        this.pageId = pageId;
    }

    /**
     * 设置标签
     *
     * @param pageLabel
     */
    public void setPageLabel(String pageLabel)
    {
        this.pageLabel = pageLabel;
    }

    /**
     * 设置父级页面的id
     *
     * @param parentPageId
     */
    public void setParentPageId(String parentPageId)
    {
        this.parentPageId = parentPageId;
    }

    /**
     * 设置这个页面所需的参数。
     *
     * @param param
     */
    public void setRequiredParams(String param)
    {
        this.requiredParams = param;
    }

    /**
     * 将一个EventValue添加到这个页面的EventValue列表中
     *
     * @param eventId
     * @param eventValue
     */
    public void addEventValue(String eventId, EventValue eventValue)
    {
        // Lazy creation: a page with no events keeps eventValues null, which hasEventValues treats
        // as empty.
        if (eventValues == null)
            eventValues = new HashMap<String, ArrayList<EventValue>>();

        // Values for the same eventId are appended in call order. Duplicates are kept, and a null
        // eventId becomes an ordinary HashMap key.
        if (eventValues.containsKey(eventId))
            eventValues.get(eventId).add(eventValue);
        else
        {
            ArrayList<EventValue> values = new ArrayList<EventValue>();
            values.add(eventValue);
            eventValues.put(eventId, values);
        }
    }

    /**
     * 向启动当前页面所需的参数列表中添加一个参数
     *
     * @param key
     * @param value
     */
    public void addParam(String key, String value)
    {
        // Same lazy multimap pattern as addEventValue, so adding ("a","1") and then ("a","2")
        // gives a -> [1, 2].
        if (params == null)
            params = new HashMap<String, ArrayList<String>>();

        if (params.containsKey(key))
            params.get(key).add(value);
        else
        {
            ArrayList<String> list = new ArrayList<String>();
            list.add(value);
            params.put(key, list);
        }
    }

    /**
     * 判断请求的pageId 是否和本页面相配
     *
     * @param pageId
     * @return true：匹配  false：不匹配
     */
    public boolean matches(String pageId)
    {
        // 先进行pageId比较
        if (this.pageId.equals(pageId))
            return true ;

        // 再检查别名数组
        if( pageAliases != null && pageAliases.length > 0 )
        {
            // Aliases are tried in array order and the first match wins. A null entry in the array
            // would throw on trim().
            for( int i = 0 ; i < pageAliases.length ; i ++ )
            {
                // Only the stored alias is trimmed, not the requested id: an alias " home "
                // matches "home", but an alias "home" does not match " home".
                if( pageAliases[i].trim().equals(pageId))
                    return true ;
            }
        }

        return false ;
    }

    /**
     * 获取页面的作者
     *
     * @return
     */
    public String getAuthor()
    {
        return author;
    }

    /**
     * 获取页面在AndroidStudio中的Java类的完整路径名
     *
     * @return
     */
    public String getClassFullName()
    {
        return classFullName;
    }

    /**
     * 获取一个页面的别名数组
     *
     * @return
     */
    public String[] getPageAliases()
    {
        return pageAliases;
    }

    /**
     * 获取页面与某一事件相关的EventValue列表
     */
    public ArrayList<EventValue> getEventValues(String eventId)
    {
        // Returns the live list, not a copy, so callers that change it change the page. Returns
        // null, not an empty list, when nothing is stored or eventId is empty.
        if (hasEventValues(eventId))
            return eventValues.get(eventId);
        else
            return null;
    }

    /**
     * 获取页面的名称
     *
     * @return
     */
    public String getPageName()
    {
        return getName();
    }

    public String getName()
    {
        return name;
    }

    /**
     * 获取来源页面pageId
     *
     * @return
     */
    public String getSourcePageId()
    {
        return sourcePageId;
    }

    /**
     * 获取页面的描述
     *
     * @return
     */
    public String getPageDesc()
    {
        return pageDesc;
    }

    /**
     * 获取页面的唯一标识符
     *
     * @return
     */
    public String getPageId()
    {
        return pageId;
    }

    /**
     * 获取页面标签
     *
     * @return
     */
    public String getPageLabel()
    {
        return pageLabel;
    }

    /**
     * 获取启动当前页面所需的参数列表里的某一个参数
     *
     * @param key
     * @return
     */
    public ArrayList<String> getParams(String key)
    {
        // Same contract as getEventValues: live list or null, with null also returned for an empty
        // key.
        if (hasParams(key))
            return params.get(key);
        else
            return null;
    }

    /**
     * 获取当前页面的父页面id
     *
     * @return
     */
    public String getParentPageId()
    {
        return parentPageId;
    }

    /**
     * 获取进入当前页面所需的必要参数key
     *
     * @return
     */
    public String getRequiredParams()
    {
        return requiredParams;
    }

    /**
     * 判断这个页面是不是已经有关于某个事件的EventValue了
     */
    public boolean hasEventValues(String eventId)
    {
        // 事件名称为空，那就找不到有什么用了
        if (StringUtils.isEmptyOrNull(eventId))
            return false;

        // 列表都没有，那就肯定没有了。
        if (eventValues == null || eventValues.size() == 0)
            return false;

        // An empty key is rejected before the map is checked, so callbacks stored under "" or null
        // can never be found through this method.
        return eventValues.containsKey(eventId);
    }

    /**
     * 判断启动页面是不是需要某个参数
     *
     * @param key
     * @return
     */
    public boolean hasParams(String key)
    {
        // Mirrors hasEventValues: an empty or null key is never treated as a required parameter.
        if (StringUtils.isEmptyOrNull(key))
            return false;

        if (params == null || params.size() == 0)
            return false;

        return params.containsKey(key);
    }

    @Override
    public String toString()
    {
        String out = "";
        // A multi-line dump for debugging. Aliases, label, source page, events and params are left
        // out.
        out += "|--pageId-->" + pageId + "\n";
        out += "|--author-->" + author + "\n";
        out += "|--name-->" + name + "\n";
        out += "|--pageDesc-->" + pageDesc + "\n";
        out += "|--isMainPage-->" + mainPage + "\n";
        out += "|--requiredParams-->" + requiredParams + "\n";
        out += "|--isSubPage-->" + isSubPage() + "\n";
        out += "|--parentPageId-->" + parentPageId + "\n";
        out += "|--classFullName-->" + classFullName;

        return out;
    }

    /**
     * 检查它是不是主页面
     *
     * @return
     */
    public boolean isMainPage()
    {
        return mainPage;
    }

    /**
     * 检查页面是不是子页面
     */
    public boolean isSubPage()
    {
        // The literal is the same text as DEFAULT_PAGE_ID, so any parent id set to another value,
        // including "", makes this page a sub page.
        return !parentPageId.equals("no_id");
    }

    /**
     * 设置页面的作者
     *
     * @param author
     */
    public void setAuthor(String author)
    {
        this.author = author;
    }

    /**
     * 设置页面在AndroidStudio中的Java类完整路径名
     *
     * @param classFullName
     */
    public void setClassFullName(String classFullName)
    {
        this.classFullName = classFullName;
    }

    /**
     * 给这个页面配置多个别名
     *
     * @param pageAliases
     */
    public void setPageAliases(String[] pageAliases)
    {
        this.pageAliases = pageAliases;
    }

    /**
     * 通过一个表示是否是主页面的数据来设置是否是主页面
     * 传进来的文本有以下情况：
     * 1、null或者是空字符串或者”false“，它就不被设置为主页面
     * 2、等于 “true”，它就被设置为主页面
     *
     * @param mainPageStringOutValue
     */
    public void setMainPageText(String mainPageStringOutValue)
    {
        // Case-insensitive: "FALSE" or "" gives false and "True" gives true. Any other text, such
        // as "yes", leaves the current mainPage value unchanged.
        if (StringUtils.isEmptyOrNull(mainPageStringOutValue) || mainPageStringOutValue.toLowerCase().equals("false"))
            mainPage = false;
        else if (mainPageStringOutValue.toLowerCase().equals("true"))
            mainPage = true;
    }

}
