/*
 * Binds the six views of the item_card_14 layout for an activity-hosted list item. findViews
 * caches each view by id in a private field. loadData passes each field to an abstract setter,
 * where a subclass fills it, and calls setSkinScheme last. The getters hand out the same fields,
 * which stay null until findViews has run.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

public abstract  class  ViewHolderTemplateItemCard14ForAvtivity <T1 extends MageActivity,T2> extends MageViewHolderForActivity<T1,T2> {
   public ViewHolderTemplateItemCard14ForAvtivity(@NonNull Activity host, @NonNull View convertView) {
      super(host, convertView);
   }
   /**
    * The Fragment variant uses 10026 with the same LAYOUT_ID and templateId, so this value is the
    * only one that separates the two classes.
    */
   public static final int templateType = 100125;
   public static int LAYOUT_ID = R.layout.view_holder_template_item_card_14_layout;
   public static String templateId = "item_card_14";
   /**
    * Empty by default; an override runs after every setter and can restyle what they filled.
    */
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
   // The field and id names differ here: mInRoomTag is read from ll_user_type.
   mInRoomTag = (LinearLayout)findViewById(R.id.ll_user_type);
   mIvLivingStatus = (MusicIndicator) findViewById(R.id.iv_live_status);
   mTvFocusState = (TextView)findViewById(R.id.tv_focus_state);
}
@Override
   public void loadData() {

setCivUserImage(mCivUserImage);
setTvUserTitle(mTvUserTitle);
setTvUserId(mTvUserId);
// Setters run in the order of findViews, not the order of the declarations, so setTvFocusState
// comes last. This matters only if one setter reads a view that another setter fills.
setInRoomTag(mInRoomTag);
setIvLivingStatus(mIvLivingStatus);
setTvFocusState(mTvFocusState);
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
