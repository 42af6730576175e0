/*
 * Binds the five HWRecommandItemLayout slots of the item_card_15 layout for a fragment-hosted
 * item. findViews caches item_layout_1 through item_layout_5 into cardItem1 through cardItem5,
 * matched by digit. loadData hands each slot to its abstract setter, then calls setSkinScheme. The
 * getters return the same fields, which are null until findViews has run.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.fragment.MageFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;
import com.obnovan.libs.template.layout.HWRecommandItemLayout;

public abstract  class  ViewHolderTemplateItemCard15ForFragment <T1 extends MageFragment,T2> extends MageViewHolderForFragment<T1,T2> {
   public ViewHolderTemplateItemCard15ForFragment(@NonNull Fragment host, @NonNull View convertView) {
      super(host, convertView);
   }
   /**
    * The Activity variant uses 10027 with the same LAYOUT_ID and templateId.
    */
   public static final int templateType = 10028;
   public static int LAYOUT_ID = R.layout.view_holder_template_item_card_15_layout;
   public static String templateId = "item_card_15";
   /**
    * Does nothing unless overridden; loadData calls it once all five slots are set.
    */
   protected  void setSkinScheme() {};
/**控件定义**/
 public abstract void setCardItem1(HWRecommandItemLayout cardItem1);
 public abstract void setCardItem2(HWRecommandItemLayout cardItem2);
 public abstract void setCardItem3(HWRecommandItemLayout cardItem3);
 public abstract void setCardItem4(HWRecommandItemLayout cardItem4);
 public abstract void setCardItem5(HWRecommandItemLayout cardItem5);
/***控件定义结束**/

/**控件get**/
public HWRecommandItemLayout getCardItem1() {return cardItem1;} 
public HWRecommandItemLayout getCardItem2() { return cardItem2;} 
public HWRecommandItemLayout getCardItem3() { return cardItem3;} 
public HWRecommandItemLayout getCardItem4() { return cardItem4;} 
public HWRecommandItemLayout getCardItem5() { return cardItem5;} 
/***控件get结束**/
@Override
   public void findViews() {
   // If the view under item_layout_1 has any other type, this cast throws ClassCastException; the
   // four lines below behave the same way.
   cardItem1 = (HWRecommandItemLayout)findViewById(R.id.item_layout_1);
   cardItem2 = (HWRecommandItemLayout)findViewById(R.id.item_layout_2);
   cardItem3 = (HWRecommandItemLayout)findViewById(R.id.item_layout_3);
   cardItem4 = (HWRecommandItemLayout)findViewById(R.id.item_layout_4);
   cardItem5 = (HWRecommandItemLayout)findViewById(R.id.item_layout_5);
}
@Override
   public void loadData() {

// One setter call per slot, slot 1 first and slot 5 last, whatever data the subclass has for them.
setCardItem1(cardItem1);
setCardItem2(cardItem2);
setCardItem3(cardItem3);
setCardItem4(cardItem4);
setCardItem5(cardItem5);
setSkinScheme();
}



/**控件定义**/
private HWRecommandItemLayout cardItem1;
private HWRecommandItemLayout cardItem2;
private HWRecommandItemLayout cardItem3;
private HWRecommandItemLayout cardItem4;
private HWRecommandItemLayout cardItem5;

/**end**/


}
