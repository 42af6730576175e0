package com.syvelio.ui.viewholders.template009;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;

import app.ui.list.item.attachment.callback.AttachmentCallback;
import app.ui.list.item.attachment.holder.AttachmentHolder;

/**
 * Activity-hosted card with a header, texts and an attachment row. The holder is itself the
 * AttachmentCallback handed to its binder, so subclasses supply the callbacks (and fill the
 * attachment row in setAttachment).
 */
public abstract class ViewHolder009A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements AttachmentCallback {

    public static final int LAYOUT_ID = R.layout.ui_template_layout_009;

    public ViewHolder009A(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    /**
     * 懒加载的presenter，首次调用getPresenter时创建
     */
    private AttachmentHolder presenter;

    private AttachmentHolder getPresenter() {
        if (presenter == null) presenter = new AttachmentHolder(this);
        return presenter;
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    @Override
    public void loadData() {
        getPresenter().dispatchBindings();
    }
}
