/*
 * Binds the item_card_07 layout for a list hosted by an activity. findViews looks up nine controls
 * into fields, and loadData hands each one to a setter and then calls the setSkinScheme hook.
 * Eight of those setters are abstract and left to a concrete subclass. setTvBlindDateItemType1 has
 * a default body that hides the floating type text, and a subclass may override it to show the
 * text instead. loadData needs findViews to have filled the fields on the same instance first, and
 * the getters return those same fields.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemCard07ForAvtivity<T1 extends MageActivity, T2> extends MageViewHolderForActivity<T1, T2> {

    /**
     * The fragment variant uses the same templateId and LAYOUT_ID, so this number, 10013 here
     * against 10014 there, is the only value that differs between the two.
     */
    public static final int templateType = 10013;                            // ViewHolder的模板类型

    /**
     * Not final and shared in value with the fragment variant. Each id in findViews must exist in
     * the layout it names.
     */
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_07_layout;              // ViewHolder用到的视图

    public static String templateId = "item_card_07";                        // 模板ID

    // UI 控件

    /** 动态头像，动态封面图 */
    private RoundedImageView mRivBlindDateItemUserImage;
    /** 动态地址     */
    private TextView mTvBlindDateItemAddress;
    /** 动态观看人数 */
    private TextView mTvBlindDateItemWatchNumber;
    /** 用户信息 */
    private TextView mTvBlindDateItemAgeAndIncome;
    /** 悬浮用户信息类型 */
    private TextView mTvBlindDateItemType1;
    /** 悬浮用户信息背景图 */
    private RelativeLayout mRlAddUserImageView;
    /** 悬浮动态类型     */
    private ImageView mIvBlindDateItemType1;
    /**
     * 直播状态
     */
    private MusicIndicator mIvLiveStatus;
    /**
     * 卡片
     */
    private CardView mItemCardView;


    /**
     * @param activity ViewHolder对应的activity实例，当你调用onBindData方法时，将由此activity传出
     * @param view     用于构建成ViewHolder的视图，注意其中的布局必须是LAYOUT_ID的值
     */
    public ViewHolderTemplateItemCard07ForAvtivity(@NonNull Activity activity, @NonNull View view) {
        // Only forwards to the base holder. The control fields stay null until findViews assigns
        // them.
        super(activity, view);

    }

    // ===========================================================================
    //                                  生命周期
    // ===========================================================================

    /**
     * 从视图中查找控件。
     */
    @Override
    public void findViews() {
        // The image and text type controls come from the iv_ and tv_blind_date_item_type ids and
        // are stored in the fields ending in 1. The card comes from item_cardview_01.
        mRivBlindDateItemUserImage = findViewById(R.id.riv_blind_date_item_user_image);

        mIvBlindDateItemType1 = findViewById(R.id.iv_blind_date_item_type);

        mTvBlindDateItemType1 = findViewById(R.id.tv_blind_date_item_type);

        mTvBlindDateItemWatchNumber = findViewById(R.id.tv_blind_date_item_watch_number);

        mTvBlindDateItemAddress = findViewById(R.id.tv_blind_date_item_address);

        mTvBlindDateItemAgeAndIncome = findViewById(R.id.tv_blind_date_item_age_and_income);

        mRlAddUserImageView = findViewById(R.id.rl_add_user_image_view);

        mIvLiveStatus = findViewById(R.id.iv_live_status);

        mItemCardView = findViewById(R.id.item_cardview_01);
    }

    /**
     * 将控件交给子类填充数据，然后应用皮肤方案。
     */
    @Override
    public void loadData() {
        // Each setter is called once per loadData, in this order, with the control stored by
        // findViews. Nothing here checks for null before the call.
        setRivBlindDateItemUserImage(mRivBlindDateItemUserImage);

        setIvBlindDateItemType1(mIvBlindDateItemType1);

        setTvBlindDateItemType1(mTvBlindDateItemType1);

        setBlindDateItemWatchNumber(mTvBlindDateItemWatchNumber);

        setTvBlindDateItemAddress(mTvBlindDateItemAddress);

        setTvBlindDateItemAgeAndIncome(mTvBlindDateItemAgeAndIncome);

        setRlAddUserImageView(mRlAddUserImageView);

        setIvLiveStatus(mIvLiveStatus);

        setItemCardView(mItemCardView);

        // Called last, so an override sees every control after all the setters have run. The body
        // here is empty.
        setSkinScheme();
    }

    /**
     * 默认隐藏悬浮用户信息类型文本
     */
    public void setTvBlindDateItemType1(TextView mTvBlindDateItemType1) {
        // The parameter shadows the field of the same name, so this acts on the argument passed in
        // by loadData. A null argument returns early, leaving nothing to change.
        if (mTvBlindDateItemType1 == null)
            return;

        // GONE also removes the text from layout measurement, so neighbouring views close the gap
        // instead of leaving blank space. A subclass overriding this method without calling super
        // keeps the text visible.
        mTvBlindDateItemType1.setVisibility(View.GONE);
    }

    // ===========================================================================
    //                             设计方案
    // ===========================================================================

    protected void setSkinScheme() {

    }

    // ===========================================================================
    //                              Getters 和 Setters
    // ===========================================================================

    public RoundedImageView getmRivBlindDateItemUserImage() {
        // Getters return the fields as findViews set them, null before it runs. Hiding the type
        // text does not clear its field, so its getter still returns the hidden control.
        return mRivBlindDateItemUserImage;
    }

    public TextView getmTvBlindDateItemAddress() {
        return mTvBlindDateItemAddress;
    }

    public TextView getmTvBlindDateItemWatchNumber() {
        return mTvBlindDateItemWatchNumber;
    }

    public TextView getmTvBlindDateItemAgeAndIncome() {
        return mTvBlindDateItemAgeAndIncome;
    }

    public RelativeLayout getmRlAddUserImageView() {
        return mRlAddUserImageView;
    }

    public ImageView getmIvBlindDateItemType1() {
        return mIvBlindDateItemType1;
    }

    public MusicIndicator getmIvLiveStatus(){
        return mIvLiveStatus;
    }

    public CardView getmItemCardView() {
        return mItemCardView;
    }

    public TextView getmTvBlindDateItemType1() {
        return mTvBlindDateItemType1;
    }

    //   ===========================================================================
//                              回调控件的无代码实现，可开放给外部自定义UI

    public abstract void setRivBlindDateItemUserImage(RoundedImageView rivBlindDateItemUserImage);

    /**
     * Subclasses bind data here, each receiving its control once per loadData. Unlike card 06 and
     * the fragment variant, this class does not declare View.OnClickListener.
     */
    public abstract void setIvBlindDateItemType1(ImageView ivBlindDateItemType);

    public abstract void setBlindDateItemWatchNumber(TextView tvBlindDateItemWatchNumber);

    public abstract void setTvBlindDateItemAddress(TextView tvBlindDateItemAddress);

    public abstract void setTvBlindDateItemAgeAndIncome(TextView tvBlindDateItemAgeAndIncome);

    public abstract void setRlAddUserImageView(RelativeLayout rlAddUserImageView);

    public abstract void setIvLiveStatus(MusicIndicator mIvLiveStatus);

    public abstract void setItemCardView(CardView itemCardView);

}
