/*
 * Switches a PageStatusLayout, found by tag under parentView, between its content and named status
 * views such as loading, empty, data error and bad network. Each call does nothing if no tagged
 * view was found or after release has cleared it; getStatus then reports STATUS_NO_STATUS. A
 * custom text for the data-error view is stored so it can be applied again whenever that status is
 * shown.
 */
package app.ui.status;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import syvelio.framework.layout.PageStatusLayout;

import lib.framework.layout.listener.StatusViewChangeListener;

public class PageStatusController {

    // 加载动画
    public static final String STATUS_LOADING = "cj_page_status_loading";
    // 没数据
    public static final String STATUS_EMPTY = "cj_page_status_empty";
    // 数据异常
    public static final String STATUS_DATA_ERROR = "cj_page_status_data_error";
    // 网络错误
    public static final String STATUS_BAD_NETWORK = "cj_page_status_bad_network";
    // 没有状态
    public static final String STATUS_NO_STATUS = "cj_page_status_no_status";

    private PageStatusLayout layout;

    public PageStatusController(View parentView) {
        // The result may be null, and every method below checks for that before using it.
        layout = (PageStatusLayout) parentView.findViewWithTag("PageStatusLayout");
    }

    public void release() {
        if (layout != null) {
            layout.release();
            // After this the controller stays inert for good, since nothing assigns the layout
            // again.
            layout = null;
        }
    }

    public void setStatusListener(StatusViewChangeListener state) {
        if (layout != null) {
            layout.setStatusViewChangeListener(state);
        }
    }

    /**
     * 跳回内容显示页面
     */
    public void showContent() {
        if (layout != null) {
            layout.hideAllStatusViews();
        }
    }

    /**
     * 获取当前的加载状态
     */
    public String getStatus() {
        if (layout != null) {
            return layout.getCurrentStatus();
        }

        return STATUS_NO_STATUS;
    }

    public void showStatus(@NonNull String status) {
        if (layout != null) {
            layout.showStatus(status);
            if (STATUS_DATA_ERROR.equals(status)) {
                // Applying the text again here puts the stored text on the data-error view once it
                // is shown, including when setErrorText ran while no view with that tag could be
                // found.
                applyErrorText();
            }
        }
    }

    /** Text shown on the data-error status view (its first TextView), now and whenever it shows. */
    private String errorText;

    public void setErrorText(@NonNull String text) {
        errorText = text;
        applyErrorText();
    }

    private void applyErrorText() {
        if (layout == null || errorText == null) {
            return;
        }
        // When no view carries the STATUS_DATA_ERROR tag, findTextView receives null and returns
        // null, so nothing is set.
        android.widget.TextView textView = findTextView(layout.findViewWithTag(STATUS_DATA_ERROR));
        if (textView != null) {
            textView.setText(errorText);
        }
    }

    /**
     * Searches depth-first in child order and returns the first TextView, which may be the view
     * itself. Because Button extends TextView, a button placed before the message would be the one
     * picked.
     */
    private static android.widget.TextView findTextView(View view) {
        if (view instanceof android.widget.TextView) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 添加状态布局
     */
    public void addStatusLayout(@NonNull String status, @LayoutRes int layoutRes) {
        if (layout != null) {
            layout.addStatusLayout(status, layoutRes);
        }
    }

    /**
     * 添加状态视图
     */
    public void addStatusView(@NonNull String status, @NonNull View statusView) {
        if (layout != null) {
            layout.addStatusView(status, statusView);
        }
    }

    public void removeStatusView(@NonNull String status) {
        if (layout != null) {
            // Hides the status view for this key through hideStatusView.
            layout.hideStatusView(status);
        }
    }
}
