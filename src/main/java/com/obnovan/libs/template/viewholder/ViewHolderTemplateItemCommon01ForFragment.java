/*
 * Binds the eleven views of the item_common_01 layout for a fragment-hosted item and colors them
 * from the current skin. findViews caches each view by id. loadData reads those same fields for
 * setSkinScheme and for the abstract setters, so findViews must run before it. Because the setters
 * come later, a color a subclass sets inside any setter wins over the skin color. Only the button
 * is exposed by a getter. T1 is unbounded, whereas the card holders require MageFragment.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.skin.BaseCache;
import syvelio.app.base.skin.StatisticalCache;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

public abstract  class  ViewHolderTemplateItemCommon01ForFragment <T1,T2> extends MageViewHolderForFragment<T1,T2> {
   public ViewHolderTemplateItemCommon01ForFragment(@NonNull Fragment host, @NonNull View convertView) {
      super(host, convertView);
   }
   /**
    * Differs from the Activity variant's 10011, while LAYOUT_ID and templateId are the same.
    */
   public static final int templateType = 10012;
   public static int LAYOUT_ID = R.layout.view_holder_template_item_common_01_layout; //item_common_01布局
   public static String templateId = "item_common_01"; 

   protected void setSkinScheme() {
      // Looked up on every call, so a rebound item reflects whichever skin the StatisticalCache
      // singleton holds as current at that moment.
      BaseCache cache = StatisticalCache.getInstance().getCurrentCache();
      // A null cache leaves every view with its layout colors.
      if (cache == null) return;
            mItemContainer01.setBackgroundColor(cache.getFirstBackgroundColor());
            mItemContainer02.setBackgroundColor(cache.getSecondBackgroundColor());
            // mItemView01 gets only a background color; no text color applies to a plain View.
            mItemView01.setBackgroundColor(cache.getViewBackgroundColor());
            mItemTxt01.setTextColor(cache.getFirstTextColor());
            mItemTxt02.setTextColor(cache.getSecondTextColor());
            mItemTxt03.setTextColor(cache.getThirdTextColor());
            mItemTxt04.setTextColor(cache.getFourthTextColor());
            mItemButton01.setTextColor(cache.getButtonTextColor());
            // The button is colored twice, text then background. The three ImageView fields get no
            // skin color, and any null view field above throws NullPointerException.
            mItemButton01.setBackgroundColor(cache.getButtonBackgroundColor());
   };
/**控件定义**/
 public abstract void setItemContainer01(LinearLayout mItemContainer01);
 public abstract void setItemContainer02(LinearLayout mItemContainer02);
 public abstract void setItemImg01(ImageView mItemImg01);
 public abstract void setItemImg02(ImageView mItemImg02);
 public abstract void setItemImg03(ImageView mItemImg03);
 public abstract void setItemTxt01(TextView mItemTxt01);
 public abstract void setItemTxt02(TextView mItemTxt02);
 public abstract void setItemTxt03(TextView mItemTxt03);
 public abstract void setItemTxt04(TextView mItemTxt04);
 public abstract void setItemButton01(Button mItemButton01);
 public abstract void setItemView01(View mItemView01);
/***控件定义结束**/

/**控件get**/
public Button getItemButton01() {return mItemButton01;} 
/***控件get结束**/
@Override
   public void findViews() {
   mItemContainer01 = (LinearLayout)findViewById(R.id.item_container_01);
   mItemContainer02 = (LinearLayout)findViewById(R.id.item_container_02);
   mItemImg01 = (ImageView)findViewById(R.id.item_img_01);
   mItemImg02 = (ImageView)findViewById(R.id.item_img_02);
   mItemImg03 = (ImageView)findViewById(R.id.item_img_03);
   mItemTxt01 = (TextView)findViewById(R.id.item_txt_01);
   mItemTxt02 = (TextView)findViewById(R.id.item_txt_02);
   mItemTxt03 = (TextView)findViewById(R.id.item_txt_03);
   mItemTxt04 = (TextView)findViewById(R.id.item_txt_04);
   mItemButton01 = (Button)findViewById(R.id.item_btn_01);
   // There is no cast here, because setSkinScheme calls only setBackgroundColor, a View method, on
   // this field.
   mItemView01 = findViewById(R.id.item_view_01);
}
@Override
   public void loadData() {

// The skin is applied first, then every view is handed to subclasses through the abstract
// setters.
setSkinScheme();
setItemContainer01(mItemContainer01);
setItemContainer02(mItemContainer02);
setItemImg01(mItemImg01);
setItemImg02(mItemImg02);
setItemImg03(mItemImg03);
setItemTxt01(mItemTxt01);
setItemTxt02(mItemTxt02);
setItemTxt03(mItemTxt03);
setItemTxt04(mItemTxt04);
setItemButton01(mItemButton01);
setItemView01(mItemView01);
}



/**控件定义**/
private LinearLayout mItemContainer01; // 容器布局
private LinearLayout mItemContainer02; // 容器布局
private ImageView mItemImg01; // 图片
private ImageView mItemImg02; // 图片
private ImageView mItemImg03; // 图片
private TextView mItemTxt01; //文本
private TextView mItemTxt02; //文本
private TextView mItemTxt03; //文本
private TextView mItemTxt04; //文本
private Button mItemButton01; //按钮
private View mItemView01; //View

/**end**/


}
