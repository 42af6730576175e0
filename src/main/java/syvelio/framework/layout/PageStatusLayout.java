/*
 * Keeps a set of named page states, each backed by a View or a layout resource, and shows one at a
 * time inside a full-size FrameLayout. States are registered with addStatusLayout or addStatusView
 * and stored by name in statusViews. showStatus hides the state named by currentStatus, then
 * either makes the child that already has the requested tag visible or creates and adds that child
 * on first use. Children are found again through findViewWithTag, so the tag on each view must
 * equal its state name. A StatusViewChangeListener, when set, is told about shown, hidden and
 * changed states.
 */
package syvelio.framework.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.core.log.Logger2;
import app.util.StringUtils;
import lib.framework.layout.listener.StatusViewChangeListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 页面状态容器
 */

public class PageStatusLayout extends FrameLayout {

    /**
     * 状态变化监听器
     */
    private StatusViewChangeListener statusChangeListener;

    /**
     * 当前展示的状态
     */
    private String currentStatus;

    /**
     * 状态哈希表
     */
    private HashMap<String, StatusItem> statusViews = new HashMap<>();

    public PageStatusLayout(@NonNull Context context) {
        super(context);
        initLayoutParams();
    }

    public PageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
    }

    public PageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayoutParams();
    }

    /**
     * 初始化样式
     */
    private void initLayoutParams() {
        // Sets MATCH_PARENT width and height at construction; layout params supplied when the view
        // is added to a parent take their place.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 隐藏所有的状态View
     */
    public void hideAllStatusViews() {
        // Hides only views whose state has already been added as a child; it does not call the
        // listener and does not clear currentStatus.
        Iterator<Map.Entry<String, StatusItem>> iterator = statusViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, StatusItem> entry = iterator.next();
            View view = findViewWithTag(entry.getKey());
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * 隐藏指定状态View
     *
     * @param status 要隐藏的状态名
     */
    public void hideStatusView(@NonNull String status) {
        // A null or empty name is ignored, and the hidden callback fires only when a child with
        // that tag is found.
        if (StringUtils.isEmptyOrNull(status)) {
            return;
        }
        View view = findViewWithTag(status);
        if (view != null) {
            view.setVisibility(GONE);
            if (statusChangeListener != null) {
                statusChangeListener.onStatusViewHidden(status, view);
            }
        }
    }

    /**
     * 添加一个状态的布局
     *
     * @param status    状态key
     * @param layoutRes 要添加到屏幕的状态布局
     */
    public void addStatusLayout(@NonNull String status, @LayoutRes int layoutRes) {
        // A duplicate name only logs a warning, and the first registration is kept.
        if (!statusViews.containsKey(status))
            statusViews.put(status, new StatusItem(status, layoutRes));
        else Logger2.warn("addStatusView: 状态 status = " + status + " 已存在!");
    }

    /**
     * 添加一个状态的布局
     *
     * @param status 状态key
     * @param view   要添加到屏幕的状态View
     */
    public void addStatusView(@NonNull String status, @NonNull View view) {
        if (!statusViews.containsKey(status)) {
            // The tag lets showStatus and the hide methods find this view by name once it has been
            // added.
            view.setTag(status);
            statusViews.put(status, new StatusItem(status, view));
        } else {
            Logger2.warn("addStatusView: 状态 status = " + status + " 已存在!");
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        statusViews.clear();
        statusViews = null;
    }

    /**
     * 显示一个状态的布局
     *
     * @param status 要展示的状态key
     */
    public void showStatus(@NonNull String status) {
        if (statusViews.containsKey(status)) {
            StatusItem statusItem = statusViews.get(status);
            // The current state is hidden first even when status equals currentStatus, so showing
            // the current state again fires hidden and then shown for the same view.
            if (!StringUtils.isEmptyOrNull(currentStatus)) {
                hideStatusView(currentStatus);
            }
            currentStatus = status;
            View view = findViewWithTag(status);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                if (statusChangeListener != null) {
                    statusChangeListener.onStatusViewShown(status, view);
                    statusChangeListener.onPageStatusChanged(status, view);
                }
            } else {
                // 如果该状态View没有初始化就先初始化
                view = statusItem.getView();
                if (view == null) {
                    // Inflated with this layout as parent but not attached, so its layout params
                    // come from this FrameLayout; the view is cached in the item so a later show
                    // reuses it instead of inflating again.
                    view = LayoutInflater.from(getContext()).inflate(statusItem.getLayoutRes(), this, false);
                    view.setTag(statusItem.getTag());
                    statusItem.setView(view);
                }
                view.setVisibility(View.VISIBLE);
                // Added only on this path, because a child found by tag above is already in the
                // hierarchy.
                addView(view);
                if (statusChangeListener != null) {
                    statusChangeListener.onStatusViewShown(status, view);
                    statusChangeListener.onPageStatusChanged(status, view);
                }
            }
        } else {
            Logger2.warn("addStatusView: 未找到 status = " + status + " 的View!");
        }
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setStatusViewChangeListener(StatusViewChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }
}
