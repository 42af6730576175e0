/*
 * Base for overlay views that an activity hosts inside one shared master layout under
 * android.R.id.content. show() resolves the activity, finds or inflates the master layout, then
 * calls the subclass's onShow, which adds the view to it. dismiss2 calls onDismiss only while the
 * view is showing and the master has children. The showing flag follows window attachment, and
 * each detach calls release. post and postDelayed drop the action and return false once the
 * activity is invalid.
 */
package syvelio.app.effect.embed.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.core.log.Logger2;
import app.util.StringUtils;
import app.util.ActivityUtils;

/**
 * <p>Embed层基类，所有的embed。
 * 注意：请使用post()，而不要使用runonuithread()
 */


public abstract class EmbedLayout extends FrameLayout {

    public static final String TAG = "EmbedLayout";
    private Activity activity;                               // 参考Embed的activity对象
    private EmbedMasterLayout masterLayout;                  // 母布局
    /**
     * Default -1; the master layout compares this value to pick each insert index, and log prints
     * it.
     */
    private int embedLevel = -1;                             // embed优先级，用于层级关系控制
    private boolean showing = false;
    private String embedTag;

    public EmbedLayout(Context context) {
        super(context);
    }

    public EmbedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ============================
    // ABS
    // ============================

    /**
     * 当前Embed处于托管布局上显示时调用，需要自己实现具体逻辑
     *
     * @param masterLayout 托管布局
     */
    public abstract void onShow(EmbedMasterLayout masterLayout);

    /**
     * 当托管布局要把当前Embed干掉时调用，需要自己实现具体逻辑
     *
     * @param masterLayout 托管布局
     */
    public abstract void onDismiss(EmbedMasterLayout masterLayout);

    /**
     * 从窗口分离时释放资源
     */
    public abstract void release();

    /**
     * 判断此embed是否处于阻塞状态。
     *
     * @return true 阻塞；false 不阻塞
     */
    public boolean isBlocking() {
        return false;
    }

    /**
     * 确保母布局的存在
     */
    public boolean ensureMasterLayout() {

        // Reads the activity field directly, so getActivity or getActivityContainer must have run
        // first; show does that before calling here.
        if (activity == null) {
            log("activity\u4e3a\u7a7a,MasterLayout\u68c0\u6d4b\u5931\u8d25!");
            return false;
        }

        // One master layout per activity is reused by id; only when none is found is one inflated
        // and appended to the content frame.
        masterLayout = (EmbedMasterLayout) activity.findViewById(R.id.syvelio_embed_master_layout);

        if (masterLayout == null) {

            FrameLayout container = getActivityContainer();

            masterLayout = (EmbedMasterLayout) LayoutInflater
                    .from(activity)
                    .inflate(R.layout.syvelio_embed_master_layout, container, false);

            container.addView(masterLayout);
        }

        log("MasterLayout\u73af\u5883\u51c6\u5907\u5b8c\u6bd5!");

        return true;
    }

    // ============================
    // Get
    // ============================

    public Activity getActivity() {
        if (activity == null) {
            // Resolved from this view and cached; a null result is retried on the next call.
            activity = ActivityUtils.findActivity(this);
        }
        return activity;
    }

    public FrameLayout getActivityContainer() {

        if (activity == null)
            activity = getActivity();

        return activity == null ? null : (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public int getEmbedLevel() {
        return embedLevel;
    }

    public String getEmbedTag() {

        // Built lazily from the class name and the current time in milliseconds, then kept, so
        // findEmbedByTag matches the same value each time.
        if (StringUtils.isEmptyOrNull(embedTag))
            embedTag = this.getClass().getName() + System.currentTimeMillis();

        return embedTag;
    }

    public EmbedMasterLayout getMasterLayout() {
        return masterLayout;
    }

    // ============================
    // Dismiss
    // ============================

    /**
     * 干掉embed层
     */
    public void dismiss2() {

        if (!isShowing())
            return;

        if (getActivity() == null || getActivityContainer() == null)
            return;

        // Requires the master layout set by ensureMasterLayout, still attached and holding at
        // least one embed.
        if (masterLayout == null || masterLayout.getParent() == null || masterLayout.getChildCount() <= 0)
            return;

        log("dismiss");

        onDismiss(masterLayout);
    }

    public boolean isShowing() {
        return showing;
    }

    // ==================================
    // Log
    // ==================================

    public void log(String msg) {
        Logger2.print(TAG, "Level " + embedLevel + ": " + msg);
    }

    // ==================================
    // Listener
    // ==================================

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Attachment, not show(), marks the view as showing, so show() ignores a second call only
        // after the master has actually added it.
        showing = true;

        log("onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        showing = false;
        log("onDetachedFromWindow");
        // Every detach, including removal by the master layout, runs release.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    // ==================================
    // Master
    // ==================================

    public void removeFromMaster() {
        // The master posts the removal, so the view stays attached until the queue runs.
        if (masterLayout != null) {
            masterLayout.removeEmbed(this);
        }
    }

    // ==================================
    // 封装消息
    // ==================================

    @Override
    public boolean post(Runnable action) {

        if (ActivityUtils.isActivityInvalid(this)) {
            return false;
        }

        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {

        if (ActivityUtils.isActivityInvalid(this)) {
            return false;
        }

        return super.postDelayed(action, delayMillis);
    }

    // ==================================
    // Show
    // ==================================

    public void show() {

        // The single | evaluates both operands, so getActivityContainer always runs and caches the
        // activity before ensureMasterLayout reads it.
        if (getActivityContainer() == null | showing)
            return;

        if (!ensureMasterLayout()) {
            return;
        }

        log("show");

        // onShow is skipped when the activity is invalid, even though the master layout may
        // already have been created.
        if (!ActivityUtils.isActivityInvalid(this)) {
            onShow(masterLayout);
        }

    }

    // ==================================
    // Set
    // ==================================

    public void setEmbedLevel(int embedLevel) {
        this.embedLevel = embedLevel;
    }

    public void setEmbedTag(String embedTag) {
        this.embedTag = embedTag;
    }

    /**
     * Overrides the attachment-driven flag; the next attach or detach sets it again.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
