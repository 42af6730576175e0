/*
 * View-holder base for the item_adv_01 layout owned by a Fragment, mirroring the Activity variant:
 * findViews caches one FrameLayout and loadData hands it to setItemContainer01.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemAdv01ForFragment<T1, T2> extends MageViewHolderForFragment<T1, T2>
{
    public static int LAYOUT_ID = R.layout.view_holder_template_item_adv_01_layout;
    public static String templateId = "item_adv_01";

    public ViewHolderTemplateItemAdv01ForFragment(@NonNull Fragment fragment, @NonNull View itemView)
    {
        super(fragment, itemView);
    }

    private FrameLayout mItemContainer01;

    public abstract void setItemContainer01(FrameLayout view);

    @Override
    public void findViews()
    {
        // The cast throws ClassCastException if the view with id item_container_01 is not a
        // FrameLayout.
        mItemContainer01 = (FrameLayout) findViewById(R.id.item_container_01);
    }

    @Override
    public void loadData()
    {
        // Passes the cached field, so findViews must come first or the subclass gets null.
        setItemContainer01(mItemContainer01);
    }

    public FrameLayout getmItemContainer01() {
        return mItemContainer01;
    }
}
