/*
 * Builds a fragment's view as a top frame, a status area and a bottom frame. The status area holds
 * subclass-made views for the normal, bad-net and error statuses, set up in onCreateView the same
 * way the activity template does. Tapping the bad-net or error view calls onRetry on the page
 * status listener. Destroying the view while a non-normal status is current calls onCancel on it.
 * A separate visibility callback gets onVisible and onInvisible from resume, pause and hidden
 * changes, so the page counts as visible only while it is both resumed and not hidden.
 */
package syvelio.app.base.template.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.base.template.callback.FragmentVisibleCallback;
import syvelio.app.base.template.listener.PageStateListener;
import syvelio.app.base.template.universal.ABUniversalFragment;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.mage.exceptions.MageRuntimeException;

import lib.framework.layout.listener.StatusViewChangeListener;

/**
 * Des：page status 页面的Fragment
 */
public abstract class ABTPageStatusFragment extends ABUniversalFragment implements StatusViewChangeListener {

    // 页面状态：正常
    public static final String STATUS_NORMAL = "page_status_normal";

    // 页面状态：网络断开
    public static final String STATUS_BAD_NET = "page_status_bad_net";

    // 页面状态：异常
    public static final String STATUS_ERROR = "page_status_error";

    // 上面的嵌入布局
    private FrameLayout topLayout;

    // 状态布局的主体
    private PageStatusLayout statusLayout;

    // 下面的嵌入布局
    private FrameLayout bottomLayout;

    // 正常的View
    private View normalView;

    // 网络断开时的View
    private View badNetView;

    // 异常时的View
    private View errorView;

    // 用户在状态页面上的操作（重试、点击空页面）
    private PageStatusListener pageStatusListener;

    // 页面可见性的回调
    private FragmentVisibleCallback visibleCallback;

    /************************************** 定义接口和外部方法 **************************************/

    /**
     * 创建正常显示时的View
     */
    public abstract View createNormalView(PageStatusLayout layout);

    /**
     * 创建网络错误显示时的View
     */
    public abstract View createBadNetView(PageStatusLayout layout);

    /**
     * 创建异常显示时的View
     */
    public abstract View createErrorView(PageStatusLayout layout);

    /**
     * 设置顶部区域
     */
    public abstract void setupTopLayout(FrameLayout topLayout);

    /**
     * 设置底部区域
     */
    public void setupBottomLayout(FrameLayout bottomLayout) {

    }


    /**
     * This setter and setPageStatusCallback write the same field, so the later call wins; a
     * PageStatusCallback is stored as a PageStatusListener.
     */
    public void setPageStatusListener(PageStatusListener listener) {
        this.pageStatusListener = listener;
    }

    public void setPageStatusCallback(PageStatusCallback callback) {
        this.pageStatusListener = callback;
    }

    public PageStatusListener getPageStatusListener() {
        return pageStatusListener;
    }

    /**
     * setVisibleCallback and setPageStateListener share visibleCallback, so setting one replaces
     * the other.
     */
    public void setVisibleCallback(FragmentVisibleCallback callback) {
        this.visibleCallback = callback;
    }

    public void setPageStateListener(PageStateListener listener) {
        this.visibleCallback = listener;
    }

    /**
     * The page is visible while it is resumed and not hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not reported on resume; onHiddenChanged reports it once it is
        // shown.
        if (visibleCallback != null && !isHidden())
            visibleCallback.onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped for hidden pages, which have already reported onInvisible or never reported
        // onVisible.
        if (visibleCallback != null && !isHidden())
            visibleCallback.onInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes count only while resumed. Example: resume gives visible, hide gives
        // invisible, pause gives nothing, resume gives nothing, show gives visible.
        if (visibleCallback != null && isResumed()) {
            if (hidden)
                visibleCallback.onInvisible();
            else
                visibleCallback.onVisible();
        }
    }

    public View getBadNetView() {
        return badNetView;
    }

    /**
     * statusLayout is set only in onCreateView, so this throws before a view exists.
     */
    public String getStatus() {
        return statusLayout.getCurrentStatus();
    }

    public View getErrorView() {
        return errorView;
    }

    public View getNormalView() {
        return normalView;
    }

    public PageStatusLayout getStatusLayout() {
        return statusLayout;
    }

    public FrameLayout getTopLayout() {
        return topLayout;
    }

    /**
     * Calls equals on the returned status, so a null current status throws.
     */
    public boolean isNormalStatus(){
        return this.getStatus().equals(STATUS_NORMAL);
    }

    /**
     * Empty hooks required by StatusViewChangeListener; subclasses override them to react to
     * status changes.
     */
    @Override
    public void onStatusViewHidden(String s, View view)
    {

    }

    @Override
    public void onStatusViewShown(String s, View view)
    {

    }

    /**
     * 显示网络断开页面
     */
    public void showBadNet()
    {
        // STATUS_BAD_NET is registered only if createBadNetView returned a view; showError has the
        // same precondition for STATUS_ERROR.
        statusLayout.showStatus(STATUS_BAD_NET);
    }

    /**
     * 显示错误页面
     */
    public void showError() {
        statusLayout.showStatus(STATUS_ERROR);
    }

    /**
     * 显示正常页面
     */
    public void showNormal(){
        statusLayout.showStatus(STATUS_NORMAL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Uses the same layout resource as the activity template. attachToRoot is false because
        // the fragment manager attaches the returned view to the container itself.
        View rootView = inflater.inflate(R.layout.agt_template_status_activity, container, false);

        // 初始化基础View
        topLayout = (FrameLayout) findView(rootView, R.id.status_activity_top_layout);
        statusLayout = (PageStatusLayout) findView(rootView, R.id.status_activity_layout);
        bottomLayout = (FrameLayout) findView(rootView, R.id.status_activity_bottom_layout);

        // 设置顶部区域
        setupTopLayout(topLayout);

        // 设置底部区域
        setupBottomLayout(bottomLayout);

        // 初始化三种显示状态下的View
        normalView = createNormalView(statusLayout);
        badNetView = createBadNetView(statusLayout);
        errorView = createErrorView(statusLayout);

        // Without a normal view the fragment has nothing to show by default, so view creation
        // fails with an exception.
        if (normalView != null)
            statusLayout.addStatusView(STATUS_NORMAL, normalView);
        else
            throw new MageRuntimeException("\u5fc5\u987b\u8bbe\u7f6e\u6b63\u5e38\u663e\u793a\u7684View\uff01");

        // Only the optional views get the retry click, so tapping the normal view never calls
        // onRetry.
        if (badNetView != null) {
            statusLayout.addStatusView(STATUS_BAD_NET, badNetView);
            badNetView.setOnClickListener(retryClick);
        }

        if (errorView != null) {
            statusLayout.addStatusView(STATUS_ERROR, errorView);
            errorView.setOnClickListener(retryClick);
        }

        // Each newly created view starts in the normal status; the listener is set only after this
        // first switch.
        statusLayout.showStatus(STATUS_NORMAL);

        statusLayout.setStatusViewChangeListener(this);

        return  rootView;
    }

    // 点击网络断开或异常页面时重试
    private final View.OnClickListener retryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener, tapping a bad-net or error view does nothing.
            if (pageStatusListener != null)
                pageStatusListener.onRetry();
        }
    };

    /**
     * The cancel check runs before super.onDestroyView and release, while the layout can still
     * report its status. A page left on the error view calls onCancel once; one left on the normal
     * view calls nothing.
     */
    @Override
    public void onDestroyView() {
        // Leaving while a bad-net or error view is still shown cancels it.
        if (pageStatusListener != null && statusLayout != null && !STATUS_NORMAL.equals(statusLayout.getCurrentStatus()))
            pageStatusListener.onCancel();
        super.onDestroyView();
        statusLayout.release();

        // The views are dropped with the fragment's view, and the getters return null until
        // onCreateView runs again.
        normalView = null;
        badNetView = null;
        errorView = null;
    }
}
