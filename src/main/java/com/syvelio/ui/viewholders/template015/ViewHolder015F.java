/*
 * Binds a template-015 card inside a Fragment through one Card3Binder, which gets this holder as
 * its Card3Listener. findViews gives the binder the item view, and loadData asks it to render.
 */
package com.syvelio.ui.viewholders.template015;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.feed.card3.binder.Card3Binder;
import app.feed.card3.listener.Card3Listener;

public abstract class ViewHolder015F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Card3Listener {

    public static final int LAYOUT_ID = R.layout.ui_template_layout_015;

    public ViewHolder015F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    /**
     * 懒加载的presenter，首次调用getPresenter时创建
     */
    private Card3Binder mPresenter;

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    /**
     * The binder is created on first use and reused after that. The getter is public, so outside
     * callers reach the same binder that findViews and loadData use.
     */
    public Card3Binder getPresenter() {
        if (mPresenter == null) mPresenter = new Card3Binder(this);
        return mPresenter;
    }

    @Override
    public void loadData() {
        getPresenter().render();
    }
}
