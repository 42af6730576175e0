/*
 * Abstract fragment-hosted view holder for the gallery template: findViews binds a RecyclerView
 * and a ConstraintLayout from the template layout, and loadData then hands that RecyclerView to
 * the subclass and runs an optional skin hook. findViews must have run before loadData, or the
 * subclass receives a null RecyclerView.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

/*
 *  Describe  : 模板的视图：画廊模板
 */
public abstract class ViewHolderTemplateItemGalleryForFragment<T1, T2> extends MageViewHolderForFragment<T1, T2> {

    // ==========================================================================
    // 模版布局文件的数字类型和他在服务器的id
    public static int LAYOUT_ID = R.layout.view_holder_template_item_gallery_layout;
    /**
     * Public static and not final, so any code can reassign this identifier at runtime, unlike
     * templateType.
     */
    public static String templateId = "item_gallery";
    public static final int templateType = 10014;// 模版的数字类型

    // ==========================================================================

    // 容器-01；和相应的handler
    private RecyclerView itemRecyclerview01;
    private ConstraintLayout itemContainer01;


    /**
     * 模板的视图：画廊模板
     */
    public ViewHolderTemplateItemGalleryForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    /**
     * Fills content first, then applies the skin, so a setSkinScheme override sees the views
     * already populated by the subclass.
     */
    @Override
    public void loadData() {
        // 容器-01；和相应的handler
        setItemRecyclerview01(itemRecyclerview01);
        setSkinScheme();
    }

    @Override
    public void findViews() {
        // 容器-01；和相应的handler
        itemRecyclerview01 = (RecyclerView) findViewById(R.id.item_recyclerview_01);
        // Both casts assume the inflated layout holds these ids with these view types; a different
        // view type throws ClassCastException here.
        itemContainer01 = (ConstraintLayout) findViewById(R.id.item_container_01);
    }

    // ==========================================================================

    // 获取当前容器-的句柄
    public RecyclerView getItemRecyclerview01() {
        return itemRecyclerview01;
    }

    /**
     * Exposes the outer container so subclasses or callers can change its size, padding or
     * background.
     */
    public ConstraintLayout getItemContainer01() {
        return itemContainer01;
    }

    // ==========================================================================

    // 给当前部分塞入模版
    public abstract void setItemRecyclerview01(RecyclerView recyclerView);

    // ==========================================================================

    // 如果需要每一个模板有自己的一套scheme，就在这个函数当中实现
    protected void setSkinScheme() {
    }

}
