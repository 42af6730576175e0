/*
 * Describes one barrage: where and how it plays, which channel it wants and which Activities may
 * show it, plus hooks that subclasses override. BarrageManager reads level, limit and viewId to
 * route it, and BarrageChannel uses the target Activity list, canShow and onDismiss while playing
 * it; render is left to each subclass.
 */
package app.embed.barrage.model;

import android.app.Activity;
import android.view.View;

import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;

import app.embed.barrage.channel.BarrageChannel;
import app.util.StringUtils;

import java.util.ArrayList;

/**
 * 弹幕对象和生命周期回调
 */
public abstract class EmbedBarrage {

    /**
     * Shared unset marker for level, loopCount, speed and duration; a level of NONE asks
     * BarrageManager to choose the channel.
     */
    public static final int NONE = -1;

    /**
     * 需要灵活设置的内容
     */
    private String type = "Barrage";

    /**
     * posX and posY only count as a position when both differ from -1; see hasPosition.
     */
    private int posX = -1;

    private int posY = -1;

    // 弹幕View的ID
    private int viewId = -1;

    // 弹幕滚动次数
    private int loopCount = NONE;

    // 弹幕滚动速度
    private float speed = NONE;

    // 弹幕展示时长(默认5000)
    private long duration = 5000L;

    // 所在通道
    private int level = EmbedBarrage.NONE;

    // 嵌入层级
    private int limit = 100000;

    // 弹幕优先级
    private int priority = 0;

    // 弹幕扩展字段
    private Object extra;

    // 预留字段
    private String name;
    private String tag;
    private String title;
    private int pad;
    private int layer;
    private ArrayList<String> targetActivities;

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * duration, loopCount and speed are exclusive: each setter resets the other two to NONE, so
     * setLoopCount(3) leaves duration -1 and speed -1, and only the last setter called is in
     * effect.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        this.loopCount = NONE;
        this.speed = NONE;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        this.duration = NONE;
        this.speed = NONE;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        this.loopCount = NONE;
        this.duration = NONE;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public void addActivity(Activity activity) {
        addActivityName(activity.getClass().getName());
    }

    public void addActivityClass(Class activityClass) {
        addActivityName(activityClass.getName());
    }

    /**
     * Null or empty names are ignored and duplicates are kept; matching compares full class names
     * as given by getClass().getName().
     */
    public void addActivityName(String activityName) {
        if (StringUtils.isEmptyOrNull(activityName)) return;
        if (targetActivities == null)
            targetActivities = new ArrayList<>();
        targetActivities.add(activityName);
    }

    public ArrayList<String> getTargetActivities() {
        return targetActivities;
    }

    public abstract void render(EmbedBarrageView embedBarrageView, View barrageContent, EmbedBarrage model);

    public int getLevel() {
        return level;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Constant 5000, independent of the duration field, which the other timing setters may have
     * set to NONE.
     */
    public long getDefaultDuration() {
        return 5000L;
    }

    public int getLimit() {
        return limit;
    }

    public int getPosY() {
        return posY;
    }

    public String getType() {
        return type;
    }

    public Object getExtra() {
        return extra;
    }

    public int getPriority() {
        return priority;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public float getSpeed() {
        return speed;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getViewId() {
        return viewId;
    }

    public int getPosX() {
        return posX;
    }

    public boolean hasTargetActivities() {
        return (targetActivities != null && targetActivities.size() > 0);
    }

    public boolean hasPosition() {
        return (posX != -1 && posY != -1);
    }

    /**
     * Exact match against the stored names; false for an empty name or an empty list, so the
     * channel checks hasTargetActivities first and treats no list as show anywhere.
     */
    public boolean matchesActivity(String activityName) {
        if (StringUtils.isEmptyOrNull(activityName))
            return false;
        if (targetActivities == null || targetActivities.size() == 0)
            return false;
        return targetActivities.contains(activityName);
    }

    public void onAttach() {
    }

    /**
     * Returning false makes the channel discard this barrage and move on to the next queued one
     * after 30 ms.
     */
    public boolean canShow(BarrageChannel channel) {
        return true;
    }

    public void onShow() {
    }

    /**
     * Called by the channel when the view reports dismissal, before it schedules the next barrage.
     */
    public void onDismiss() {
    }
}
