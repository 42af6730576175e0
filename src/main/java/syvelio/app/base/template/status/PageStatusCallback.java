package syvelio.app.base.template.status;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * PageStatusListener under the names some pages use: a retry on the bad-net or error view is
 * onReload, a tap on the empty view onEmptyClick. Set it with
 * ABTPageStatusFragment.setPageStatusCallback.
 */
public abstract class PageStatusCallback extends PageStatusListener {

    public PageStatusCallback(@NonNull Fragment page) {
        super(page);
    }

    /**
     * 重新加载
     */
    public abstract void onReload();

    /**
     * 点击空页面
     */
    @Override
    public abstract void onEmptyClick();

    @Override
    public void onRetry() {
        onReload();
    }

    @Override
    public void onCancel() {
    }
}
