package syvelio.app.base.template.callback;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Told when a page becomes visible to the user (resumed and not hidden) and when it stops being
 * visible. Set it with ABTPageStatusFragment.setVisibleCallback.
 */
public abstract class FragmentVisibleCallback {

    // 所属页面
    private final Fragment page;

    public FragmentVisibleCallback(@NonNull Fragment page) {
        this.page = page;
    }

    public Fragment getPage() {
        return page;
    }

    /**
     * 页面可见
     */
    public abstract void onVisible();

    /**
     * 页面不可见
     */
    public abstract void onInvisible();
}
