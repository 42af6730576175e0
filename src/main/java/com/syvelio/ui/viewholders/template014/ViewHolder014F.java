/*
 * Binds a template-014 card inside a Fragment by handing all work to one Card2Binder, which gets
 * this holder as its Card2Listener. The framework's findViews passes the item view to the binder,
 * and loadData asks it to render.
 */
package com.syvelio.ui.viewholders.template014;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.feed.card2.binder.Card2Binder;
import app.feed.card2.listener.Card2Listener;

public abstract class ViewHolder014F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Card2Listener {

    public static final int LAYOUT_ID = R.layout.ui_template_layout_014;

    public ViewHolder014F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    /**
     * 懒加载的presenter，首次调用getPresenter时创建
     */
    private Card2Binder presenter;

    /**
     * The binder is created on the first call and reused after that, so findViews and loadData
     * always act on the same instance.
     */
    private Card2Binder getPresenter() {
        if (presenter == null) presenter = new Card2Binder(this);
        return presenter;
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    @Override
    public void loadData() {
        getPresenter().render();
    }
}
