package syvelio.app.base.template.listener;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.template.callback.FragmentVisibleCallback;

/**
 * FragmentVisibleCallback under the names some pages use: onPageShow when the page becomes
 * visible, onPageHide when it stops being visible. Set it with ABTPageStatusFragment.setPageStateListener.
 */
public abstract class PageStateListener extends FragmentVisibleCallback {

    public PageStateListener(@NonNull Fragment page) {
        super(page);
    }

    public abstract void onPageShow();

    public abstract void onPageHide();

    @Override
    public void onVisible() {
        onPageShow();
    }

    @Override
    public void onInvisible() {
        onPageHide();
    }
}
