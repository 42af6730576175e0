/*
 * Binds a template-017 card inside an Activity through one Card5Binder, which gets this holder as
 * its Card5Listener. findViews gives the binder the item view, and loadData asks it to render.
 */
package com.syvelio.ui.viewholders.template017;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.feed.card5.binder.Card5Binder;
import app.feed.card5.listener.Card5Listener;

public abstract class ViewHolder017A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements Card5Listener {

    public static final int LAYOUT_ID = R.layout.ui_template_layout_017;

    public ViewHolder017A(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    /**
     * 懒加载的presenter，首次调用getPresenter时创建
     */
    private Card5Binder mPresenter;

    /**
     * The binder is created on first use and reused after that. The getter is public, so outside
     * callers reach the same binder the holder binds with.
     */
    public Card5Binder getPresenter() {
        if (mPresenter == null) mPresenter = new Card5Binder(this);
        return mPresenter;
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
