package com.syvelio.ui.viewholders.template009;

import androidx.fragment.app.Fragment;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;

import app.ui.list.item.attachment.callback.AttachmentCallback;
import app.ui.list.item.attachment.holder.AttachmentHolder;

/**
 * Fragment-hosted card with a header, texts and an attachment row. The holder is itself the
 * AttachmentCallback handed to its binder, so subclasses supply the callbacks (and fill the
 * attachment row in setAttachment).
 */
public abstract class ViewHolder009F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements AttachmentCallback {

    public static final int LAYOUT_ID = R.layout.ui_template_layout_009;

    public ViewHolder009F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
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
