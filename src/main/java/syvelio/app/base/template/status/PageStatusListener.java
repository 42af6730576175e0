package syvelio.app.base.template.status;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * What a status page does when the user acts on it: a tap on the bad-net or error view retries
 * (onRetry), a tap on the empty view calls onEmptyClick, and leaving the page while it still shows
 * a bad-net or error view cancels (onCancel). Set it with ABTPageStatusFragment.setPageStatusListener.
 */
public abstract class PageStatusListener {

    // 所属页面
    private final Fragment page;

    public PageStatusListener(@NonNull Fragment page) {
        this.page = page;
    }

    public Fragment getPage() {
        return page;
    }

    /**
     * 点击网络断开或异常页面：重新加载
     */
    public abstract void onRetry();

    /**
     * 异常页面未恢复就离开了页面
     */
    public abstract void onCancel();

    /**
     * 点击空页面
     */
    public void onEmptyClick() {
    }
}
