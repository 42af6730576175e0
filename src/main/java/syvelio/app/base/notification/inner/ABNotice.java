/*
 * Serializable description of an in-app notice: texts, colors, icon and badge resources, image
 * URL, grouping data and three timing values. Each setter changes one field and returns the object
 * cast to T, so calls can be chained, and show hands the finished object to ABNotificationManager.
 * That manager reads getDisplayDuration, calls useShortDuration or useLongDuration while the
 * display time is still 1000, and then paces its queue by getTotalDuration. Getters return the
 * stored values, except that the two line lists come back as a new empty list when unset.
 */
package syvelio.app.base.notification.inner;

import android.content.Context;
import android.graphics.Color;

import syvelio.app.base.notification.ABNotificationManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * T is meant to be the subclass itself; each setter does an unchecked cast of this to T, so a
 * subclass that passes its own type gets that type back from chained calls.
 */
public class ABNotice<T extends  ABNotice> implements Serializable
{
    public static final String DEFAULT_PACKAGE = "syvelio.app.notification.inner";

    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_ALT = 2;


    // 请求码
    private int requestCode = -1;

    // 通知ID
    private int notifyId = -1;

    // 接收通知广播的Action
    private String targetPackage = DEFAULT_PACKAGE;

    // 是否需要持久保留
    private boolean persistent = false;

    // 收件箱行
    public List<String> inboxLines;

    // 通知主体文本
    private String content;

    // 通知主体文本颜色
    private int contentColor = Color.parseColor("#999999");

    // 通知主体文本的图标
    private int iconRes = -1;

    // 通知的角标图标
    private int badgeRes = -1;

    // 通知的第三行字
    private String subText;

    // 显示时间
    private int showDuration = 200;

    // 消失时间
    private int hideDuration = 200;

    // 停留时间
    private int displayDuration = 1000;

    // 短停留时间
    private int shortDuration = 1000;

    // 长停留时间
    private int longDuration = 2000;

    // 滚动播放的提示语
    private String tickerText;

    // 展示权重
    private int priority = 1;

    // 头部标题
    private String title;

    // 头部标题的颜色
    private int titleColor = Color.parseColor("#666666");

    // 编组号
    private int groupId = -1;

    // 大图模式下的文本行
    public List<String> bigTextLines;

    // 要展示的图片网络地址
    private String imageUrl;

    public ABNotice()
    {}

    /**
     * The persistent flag can be set only here; no setter changes it.
     */
    public ABNotice(boolean persistent)
    {
        this.persistent = persistent;
    }

    public T setRequestCode(int requestCode)
    {
        this.requestCode = requestCode;
        return (T)this;
    }

    public T setNotifyId(int notifyId)
    {
        this.notifyId = notifyId;
        return (T)this;
    }

    public T setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
        return (T)this;
    }

    public T setTargetPackage(String targetPackage)
    {
        this.targetPackage = targetPackage;
        return (T)this;
    }

    public T setInboxLines(List<String> inboxLines)
    {
        this.inboxLines = inboxLines;
        return (T)this;
    }

    public T setContent(String content)
    {
        this.content = content;
        return (T)this;
    }

    public T setContentColor(int contentColor)
    {
        this.contentColor = contentColor;
        return (T)this;
    }

    public T setIconRes(int iconRes)
    {
        this.iconRes = iconRes;
        return (T)this;
    }

    public T setBadgeRes(int badgeRes)
    {
        this.badgeRes = badgeRes;
        return (T)this;
    }

    public T setSubText(String subText)
    {
        this.subText = subText;
        return (T)this;
    }

    public T setShowDuration(int showDuration)
    {
        this.showDuration = showDuration;
        return (T)this;
    }

    public T setTickerText(String tickerText)
    {
        this.tickerText = tickerText;
        return (T)this;
    }

    public T setPriority(int priority)
    {
        this.priority = priority;
        return (T)this;
    }

    public T setHideDuration(int hideDuration)
    {
        this.hideDuration = hideDuration;
        return (T)this;
    }

    /**
     * Leaving the value at exactly 1000 lets the manager pick the short or long time from the
     * queue state; any other value is kept as given.
     */
    public T setDisplayDuration(int displayDuration)
    {
        this.displayDuration = displayDuration;
        return (T)this;
    }

    /**
     * Applied only when the display time is 1000 and this is the last notice queued.
     */
    public T setLongDuration(int longDuration)
    {
        this.longDuration = longDuration;
        return (T)this;
    }

    /**
     * Applied only when the display time is 1000 and other notices are waiting behind this one.
     */
    public T setShortDuration(int shortDuration)
    {
        this.shortDuration = shortDuration;
        return (T)this;
    }

    public T setTitle(String title)
    {
        this.title = title;
        return (T)this;
    }

    public T setTitleColor(int titleColor)
    {
        this.titleColor = titleColor;
        return (T)this;
    }

    public T setGroupId(int groupId)
    {
        this.groupId = groupId;
        return (T)this;
    }

    public T setBigTextLines(List<String> bigTextLines)
    {
        this.bigTextLines = bigTextLines;
        return (T)this;
    }

    /**
     * A null context does nothing; otherwise the notice goes to ABNotificationManager.sendNotice,
     * which starts that service.
     */
    public void show(Context context)
    {
        if(context == null)
            return;

        ABNotificationManager.sendNotice(context, this);
    }

    /**
     * Sum of the three timing values; with defaults this is 200 + 200 + 1000 = 1400 ms before the
     * manager makes its choice.
     */
    public int getTotalDuration()
    {
        return showDuration + hideDuration + displayDuration;
    }

    public int getRequestCode()
    {
        return requestCode;
    }

    public int getNotifyId()
    {
        return notifyId;
    }

    /**
     * Overwrites displayDuration, so unless longDuration is itself 1000 the notice no longer
     * counts as having the default display time.
     */
    public T useLongDuration()
    {
        displayDuration = longDuration;
        return (T)this;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public T useShortDuration()
    {
        displayDuration = shortDuration;
        return (T)this;
    }

    // 获取接收通知广播的Action
    public String getTargetPackage()
    {
        return targetPackage;
    }

    /**
     * Never returns null; when no list was set, the returned empty list is new on each call, so
     * adding to it stores nothing.
     */
    public List<String> getInboxLines()
    {
        return inboxLines == null ? new ArrayList<String>() : inboxLines;
    }

    public String getContent()
    {
        return content;
    }

    public int getContentColor()
    {
        return contentColor;
    }

    public int getIconRes()
    {
        return iconRes;
    }

    public int getBadgeRes()
    {
        return badgeRes;
    }

    public String getSubText()
    {
        return subText;
    }

    public int getShowDuration()
    {
        return showDuration;
    }

    public String getTickerText()
    {
        return tickerText;
    }

    public int getPriority()
    {
        return priority;
    }

    public int getHideDuration()
    {
        return hideDuration;
    }

    // 获得普通停留时间
    public int getDisplayDuration()
    {
        return displayDuration;
    }

    public int getLongDuration()
    {
        return longDuration;
    }

    public int getShortDuration()
    {
        return shortDuration;
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    public String getTitle()
    {
        return title;
    }

    public int getTitleColor()
    {
        return titleColor;
    }

    public int getGroupId()
    {
        return groupId;
    }

    /**
     * Same null handling as getInboxLines.
     */
    public List<String> getBigTextLines()
    {
        return bigTextLines == null ? new ArrayList<String>() : bigTextLines;
    }
}
