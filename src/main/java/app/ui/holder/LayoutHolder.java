/*
 * Holds one inflated view tree. inflateLayout inflates a layout and then calls initViews right
 * away. findView and getRootView work only after inflateLayout has run.
 */
package app.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * 一个布局的容器
 */
public abstract class LayoutHolder {

    private View rootView;

    public void inflateLayout(Context context, @LayoutRes int layoutId) {
        // With a null parent, the layout parameters declared on the XML root are not applied to
        // the returned view.
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        initViews();
    }

    public abstract void initViews();

    public View findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

}
