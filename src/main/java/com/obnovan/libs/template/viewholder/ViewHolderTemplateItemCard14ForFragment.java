/*
 * Binds the six views of the item_card_14 layout for a fragment-hosted list item. findViews caches
 * each view by id, and loadData passes each cached view to an abstract setter for a subclass to
 * fill, then calls setSkinScheme. The getters return the same fields, which stay null until
 * findViews runs. The class declares View.OnClickListener but defines no onClick and registers no
 * listener, so every concrete subclass must implement onClick and attach it itself.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

public abstract  class  ViewHolderTemplateItemCard14ForFragment <T1 extends MageFragment,T2> extends MageViewHolderForFragment<T1,T2> implements  View.OnClickListener{
   public ViewHolderTemplateItemCard14ForFragment(@NonNull Fragment host, @NonNull View convertView) {
      super(host, convertView);
   }
   /**
    * The Activity variant uses 100125 with the same LAYOUT_ID and templateId, so only this code
    * separates the two.
    */
   public static final int templateType = 10026;
   public static int LAYOUT_ID = R.layout.view_holder_template_item_card_14_layout;
   public static String templateId = "item_card_14";
   protected  void setSkinScheme() {};
/**控件定义**/
 public abstract void setCivUserImage(CircleImageView mCivUserImage);
 public abstract void setTvUserTitle(TextView mTvUserTitle);
 public abstract void setTvUserId(TextView mTvUserId);
 public abstract void setTvFocusState(TextView mTvFocusState);
 public abstract void setInRoomTag(LinearLayout mInRoomTag);
 public abstract void setIvLivingStatus(MusicIndicator mIvLivingStatus);
/***控件定义结束**/

/**控件get**/
public CircleImageView getCivUserImage() {return mCivUserImage;} 
public TextView getTvUserTitle() { return mTvUserTitle;} 
public TextView getTvUserId() { return mTvUserId;} 
public TextView getTvFocusState() { return mTvFocusState;} 
public LinearLayout getInRoomTag() { return mInRoomTag;} 
public MusicIndicator getIvLivingStatus() { return mIvLivingStatus;} 
/***控件get结束**/
@Override
   public void findViews() {
   mCivUserImage = (CircleImageView)findViewById(R.id.civ_user_image);
   mTvUserTitle = (TextView)findViewById(R.id.tv_user_title);
   mTvUserId = (TextView)findViewById(R.id.tv_user_id);
   // mInRoomTag is bound to the ll_user_type id, not an id named after the field.
   mInRoomTag = (LinearLayout)findViewById(R.id.ll_user_type);
   mIvLivingStatus = (MusicIndicator) findViewById(R.id.iv_live_status);
   mTvFocusState = (TextView)findViewById(R.id.tv_focus_state);
}
@Override
   public void loadData() {

setCivUserImage(mCivUserImage);
setTvUserTitle(mTvUserTitle);
setTvUserId(mTvUserId);
setInRoomTag(mInRoomTag);
setIvLivingStatus(mIvLivingStatus);
setTvFocusState(mTvFocusState);
// Runs last, after all six setters, and has an empty default body, so an override sees views the
// subclass has already filled.
setSkinScheme();
}



/**控件定义**/
private CircleImageView mCivUserImage;
private TextView mTvUserTitle;
private TextView mTvUserId;
private TextView mTvFocusState;
private LinearLayout mInRoomTag;
private MusicIndicator mIvLivingStatus;
/**end**/


}
