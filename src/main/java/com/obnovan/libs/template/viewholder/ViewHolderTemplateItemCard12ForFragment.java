/*
 * Binds the four views of the item_card_12 layout for a fragment-hosted list item. findViews looks
 * each view up by id and caches it in a private field. loadData then hands each cached view to an
 * abstract setter, where a subclass fills it, and calls setSkinScheme last. loadData relies on
 * findViews having run first; otherwise every setter receives null.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.fragment.MageFragment;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

public abstract  class  ViewHolderTemplateItemCard12ForFragment <T1 extends MageFragment,T2> extends MageViewHolderForFragment<T1,T2> {
   public ViewHolderTemplateItemCard12ForFragment(@NonNull Fragment host, @NonNull View convertView) {
      super(host, convertView);
   }
   /**
    * Numeric code identifying this holder class; the Activity and Fragment variants of a card
    * carry different codes while sharing LAYOUT_ID and templateId.
    */
   public static final int templateType = 10024;
   public static int LAYOUT_ID = R.layout.view_holder_template_item_card_12_layout;
   public static String templateId = "item_card_12";
   /**
    * Empty by default. loadData calls it after every setter, so an override can restyle the views
    * the setters just filled.
    */
   protected  void setSkinScheme() {};
/**控件定义**/
 public abstract void setRivItemUserImage(RoundedImageView mRivItemUserImage);
 public abstract void setIvLabel(ImageView mIvLabel);
 public abstract void setTvUserDes(TextView mTvUserDes);
 public abstract void setTvNumber(TextView mTvNumber);

/***控件定义结束**/

/**控件get**/
public RoundedImageView getmRivItemUserImage() {return mRivItemUserImage;} 
public ImageView getmIvLabel() { return mIvLabel;} 
public TextView getmTvUserDes() { return mTvUserDes;} 
public TextView getmTvNumber() { return mTvNumber;} 
/***控件get结束**/
@Override
   public void findViews() {
   // If the view under this id has another type, the cast throws ClassCastException; the three
   // lines below behave the same way.
   mRivItemUserImage = (RoundedImageView)findViewById(R.id.riv_item_user_image);
   mIvLabel = (ImageView)findViewById(R.id.iv_label);
   mTvUserDes = (TextView)findViewById(R.id.tv_user_des);
   mTvNumber = (TextView)findViewById(R.id.tv_number);
}
@Override
   public void loadData() {

setRivItemUserImage(mRivItemUserImage);
setIvLabel(mIvLabel);
setTvUserDes(mTvUserDes);
setTvNumber(mTvNumber);
setSkinScheme();
}



/**控件定义**/
private RoundedImageView mRivItemUserImage;
private ImageView mIvLabel;
private TextView mTvUserDes;
private TextView mTvNumber;

/**end**/


}
