/*
 * View-holder base for the item_adv_01 layout inside an Activity: findViews caches the layout's
 * one FrameLayout container, and loadData passes it to the subclass's setItemContainer01 to fill.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemAdv01ForActivity<T1, T2> extends MageViewHolderForActivity<T1, T2>
{
    /**
     * Same layout and templateId as the Fragment variant; neither field is final, so other code
     * may reassign them.
     */
    public static int LAYOUT_ID = R.layout.view_holder_template_item_adv_01_layout;
    public static String templateId = "item_adv_01";

    public ViewHolderTemplateItemAdv01ForActivity(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    private FrameLayout mItemContainer01;

    public abstract void setItemContainer01(FrameLayout view);

    @Override
    public void findViews()
    {
        mItemContainer01 = (FrameLayout) findViewById(R.id.item_container_01);
    }

    @Override
    public void loadData()
    {
        // Relies on findViews having run first; otherwise the subclass receives null.
        setItemContainer01(mItemContainer01);
    }

    public FrameLayout getmItemContainer01() {
        return mItemContainer01;
    }
}
