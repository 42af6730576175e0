/*
 * A pull-to-refresh container that is the library's PtrFrameLayout, with each of its three view
 * constructors passed straight to the superclass and no behaviour of its own added.
 */
package syvelio.framework.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新的容器：ultra-ptr 的 PtrFrameLayout。
 */
public class MageRefreshContent extends PtrFrameLayout {

    public MageRefreshContent(Context context) {
        super(context);
    }

    public MageRefreshContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MageRefreshContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
