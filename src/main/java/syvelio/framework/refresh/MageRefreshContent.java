package syvelio.framework.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * 下拉刷新的容器：ultra-ptr 的 PtrFrameLayout。
 * 调用方用的短名：e 添加头部回调，q 是否正在刷新，C 结束刷新。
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

    /**
     * 添加刷新状态的UI回调（头部）
     */
    public void e(PtrUIHandler handler) {
        addPtrUIHandler(handler);
    }

    /**
     * 是否正在刷新
     */
    public boolean q() {
        return isRefreshing();
    }

    /**
     * 结束刷新，收起头部
     */
    public void C() {
        refreshComplete();
    }
}
