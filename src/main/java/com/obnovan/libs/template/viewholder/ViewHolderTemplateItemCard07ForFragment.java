/*
 * Binds the item_card_07 layout for a list inside a fragment, using the same nine controls as the
 * activity variant. findViews stores each control in a field. loadData passes them through eight
 * abstract setters and one default setter, setTvBlindDateItemType1, which hides the floating type
 * text, and then calls the overridable, empty setSkinScheme. The fields are the state shared
 * between the two phases, so findViews must run first on the same instance. The class declares
 * View.OnClickListener but leaves onClick to a concrete subclass.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

/**
 * 视图样式
 */
public abstract class ViewHolderTemplateItemCard07ForFragment<T1 extends MageFragment, T2> extends MageViewHolderForFragment<T1, T2> implements View.OnClickListener {

    /**
     * Differs from the activity variant's 10013, while templateId and LAYOUT_ID below are
     * identical to it. The number is therefore the one value here that separates the fragment
     * holder from the activity one.
     */
    public static final int templateType = 10014;                            // ViewHolder的模板类型

    /**
     * Not final, so reassigning it changes the layout for every later reader. The ids in findViews
     * must exist in that layout.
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
     * @param fragment ViewHolder对应的Fragment实例，当你调用onBindData方法时，将由此fragment传出
     * @param view     用于构建成ViewHolder的视图，注意其中的布局必须是LAYOUT_ID的值
     */
    public ViewHolderTemplateItemCard07ForFragment(@NonNull Fragment fragment, @NonNull View view) {
        // Only forwards to the base holder. No control field is set until findViews runs.
        super(fragment, view);
    }

    // ===========================================================================
    //                                  生命周期
    // ===========================================================================

    /**
     * 从视图中查找控件。
     */
    @Override
    public void findViews() {
        // The lookups fill the fields that loadData later reads. The card uses the
        // item_cardview_01 id, as card 06 does.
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
        // The order here is the order in which a subclass's setters run. A setter that touches
        // another control can rely only on that control's field, not on it having been bound yet.
        setRivBlindDateItemUserImage(mRivBlindDateItemUserImage);

        setIvBlindDateItemType1(mIvBlindDateItemType1);

        setTvBlindDateItemType1(mTvBlindDateItemType1);

        setBlindDateItemWatchNumber(mTvBlindDateItemWatchNumber);

        setTvBlindDateItemAddress(mTvBlindDateItemAddress);

        setTvBlindDateItemAgeAndIncome(mTvBlindDateItemAgeAndIncome);

        setRlAddUserImageView(mRlAddUserImageView);

        setIvLiveStatus(mIvLiveStatus);

        setItemCardView(mItemCardView);

        // Last step, so an override can restyle the controls after all setters have run.
        setSkinScheme();

    }

    /**
     * 默认隐藏悬浮用户信息类型文本
     */
    public void setTvBlindDateItemType1(TextView mTvBlindDateItemType1) {
        // The parameter shadows the field, so this uses what loadData passed in. If the lookup
        // found nothing, the method stops here.
        if (mTvBlindDateItemType1 == null)
            return;

        // GONE drops the view from layout, not just from sight. Overriding this method without
        // calling super leaves the text shown.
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
        // Getters hand back the fields unchanged, which are null before findViews runs.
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

    public abstract void setRivBlindDateItemUserImage(RoundedImageView i);

    /**
     * Each is called once per loadData with the matching control, possibly null. Implementations
     * must also define onClick for the declared listener.
     */
    public abstract void setIvBlindDateItemType1(ImageView v);

    public abstract void setBlindDateItemWatchNumber(TextView v);

    public abstract void setTvBlindDateItemAddress(TextView v);

    public abstract void setTvBlindDateItemAgeAndIncome(TextView v);

    public abstract void setRlAddUserImageView(RelativeLayout v);

    public abstract void setIvLiveStatus(MusicIndicator i);

    public abstract void setItemCardView(CardView i);

}
