/*
 * A refresh header view whose content comes from the subclass: each constructor calls init, which
 * adds the view from createView as the header's child. onRefreshStarted and onRefreshFinished let
 * outside code drive the PtrUIHandler begin and complete callbacks.
 */
package syvelio.framework.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * 下拉刷新的头部：子类在 createView 中给出头部内容，并按 PtrUIHandler 的回调改变显示。
 */
public abstract class MageRefreshHeader extends FrameLayout implements PtrUIHandler {

    public MageRefreshHeader(Context context) {
        super(context);
        init();
    }

    public MageRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MageRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs inside every constructor, so createView is called before the subclass's own constructor
     * body and field initialisers have run; it must not rely on subclass fields.
     */
    private void init() {
        View content = createView();
        if (content != null) {
            addView(content);
        }
    }

    /**
     * 创建头部内容（不需要自己添加到头部中）
     */
    @NonNull
    public abstract View createView();

    /**
     * 刷新开始（其他刷新框架转来的通知）
     */
    public void onRefreshStarted(PtrFrameLayout frame) {
        onUIRefreshBegin(frame);
    }

    /**
     * 刷新结束（其他刷新框架转来的通知）
     */
    public void onRefreshFinished(PtrFrameLayout frame) {
        onUIRefreshComplete(frame);
    }
}
