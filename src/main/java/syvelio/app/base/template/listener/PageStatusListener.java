package syvelio.app.base.template.listener;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * syvelio.app.base.template.status.PageStatusListener for pages that have nothing to do when a
 * status page is left without a retry (onCancel does nothing).
 */
public abstract class PageStatusListener extends syvelio.app.base.template.status.PageStatusListener {

    public PageStatusListener(@NonNull Fragment page) {
        super(page);
    }

    @Override
    public void onCancel() {
    }
}
