/*
 * Binds a RecyclerView and its ConstraintLayout container from the item_gallery layout for an
 * activity-hosted item. findViews caches both views. loadData passes only the RecyclerView to the
 * abstract setter, then calls the empty setSkinScheme. The container has no setter, so a subclass
 * reaches it through getItemContainer01.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

public abstract  class  ViewHolderTemplateItemGalleryForActivity <T1,T2> extends MageViewHolderForActivity<T1,T2> {
   public ViewHolderTemplateItemGalleryForActivity(@NonNull Activity host, @NonNull View convertView) {
      super(host, convertView);
   }
   public static final int templateType = 10013;
   public static int LAYOUT_ID = R.layout.view_holder_template_item_gallery_layout; //item_gallery布局
   public static String templateId = "item_gallery"; //item_gallery
   protected  void setSkinScheme() {};
/**控件定义**/
 public abstract void setItemRecyclerview01(RecyclerView itemRecyclerview01);
/***控件定义结束**/

/**控件get**/
public RecyclerView getItemRecyclerview01() {return itemRecyclerview01;} 
public ConstraintLayout getItemContainer01() {return itemContainer01;} 
/***控件get结束**/
@Override
   public void loadData() {
// loadData sits before findViews in the file, but it still needs findViews to have run, or the
// setter receives null.
setItemRecyclerview01(itemRecyclerview01);
setSkinScheme();
}
@Override
   public void findViews() {
   itemRecyclerview01 = (RecyclerView) findViewById(R.id.item_recyclerview_01);
   itemContainer01 =  (ConstraintLayout) findViewById(R.id.item_container_01);
}

/*  控件定义*/
private RecyclerView itemRecyclerview01;
private ConstraintLayout itemContainer01;

}
