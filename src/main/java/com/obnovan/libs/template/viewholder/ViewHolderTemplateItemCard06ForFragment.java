/*
 * Binds the item_card_06 card layout for a list hosted by a fragment. findViews looks up ten
 * controls by resource id and keeps them in fields, and loadData then hands each control, in a
 * fixed order, to an abstract setter that a concrete subclass uses to fill in data. The skin hook
 * setSkinScheme runs last, after every setter. The fields are the only state the two phases share,
 * so loadData depends on findViews having already run on the same instance. The getters expose
 * those same field values to outside code.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import syvelio.app.base.skin.StatisticalCache;
import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

/**
 * 视图样式
 */
public abstract class ViewHolderTemplateItemCard06ForFragment<T1 extends MageFragment, T2> extends MageViewHolderForFragment<T1, T2> implements View.OnClickListener {

    /**
     * A fixed number that tells this template apart from its sibling card holders, which use 10013
     * to 10015.
     */
    public static final int templateType = 10012;                            // ViewHolder的模板类型

    /**
     * Not final, so it can be reassigned at runtime. Every id looked up in findViews must still
     * exist in whatever layout it names.
     */
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_06_layout;              // ViewHolder用到的视图

    public static String templateId = "item_card_06";                        // 模板ID

    // UI 控件

    /**弹幕*/
    private RelativeLayout mDanmakuView;
    /**卡片*/
    private CardView cardView;
    /** 动态头像，动态封面图   */
    private RoundedImageView mRivBlindDateItemUserImage;
    /**头像*/
    private CircleImageView mCivUserImage2;
    /**直播状态*/
    private MusicIndicator mIvLiveStatus;
    /**观看人数*/
    private TextView mTvBlindDateItemWatchNumber;
    /** 用户最新消息  */
    private TextView mTvBlindDateItemUserContent;
    /** 动态昵称     */
    private TextView mTvBlindDateItemUserTitle;
    /** 动态类型     */
    private ImageView mIvBlindDateItemType;
    /** 用户图片     */
    private ImageView mIvBlindDateItemUserImage;
    /**
     * @param fragment ViewHolder对应的Fragment实例，当你调用onBindData方法时，将由此fragment传出
     * @param view     用于构建成ViewHolder的视图，注意其中的布局必须是LAYOUT_ID的值
     */
    public ViewHolderTemplateItemCard06ForFragment(@NonNull Fragment fragment, @NonNull View view) {
        // Only forwards to the base holder. Every control field here stays null until findViews
        // assigns it.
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

        // Each lookup result is stored as returned. Whatever ends up in a field is later passed
        // unchanged to the matching setter in loadData.
        mDanmakuView = findViewById(R.id.rl_danmakuView);

        // The card comes from the item_cardview_01 id, the same id the card 07 holders use for
        // their card.
        cardView = findViewById(R.id.item_cardview_01);

        mRivBlindDateItemUserImage = findViewById(R.id.riv_blind_date_item_user_image);

        mIvBlindDateItemType = findViewById(R.id.iv_blind_date_item_type);

        mTvBlindDateItemWatchNumber = findViewById(R.id.tv_blind_date_item_watch_number);

        mTvBlindDateItemUserTitle = findViewById(R.id.tv_blind_date_item_user_title);

        mTvBlindDateItemUserContent = findViewById(R.id.tv_blind_date_item_user_content);

        mIvBlindDateItemUserImage = findViewById(R.id.iv_blind_date_item_user_image);

        mCivUserImage2 = findViewById(R.id.civ_user_image2);

        mIvLiveStatus = findViewById(R.id.iv_live_status);

    }

    /**
     * 将控件交给子类填充数据，然后应用皮肤方案。
     */
    @Override
    public void loadData() {

        // Each abstract setter is called once per loadData with the control stored by findViews.
        // Nothing here checks for null, so an implementation must cope with a null argument if the
        // layout lacks that id.
        setmDanmakuView(mDanmakuView);

        setcardView(cardView);

        setmRivBlindDateItemUserImage(mRivBlindDateItemUserImage);

        setmIvBlindDateItemType(mIvBlindDateItemType);

        setmTvBlindDateItemWatchNumber(mTvBlindDateItemWatchNumber);

        setmTvBlindDateItemUserTitle(mTvBlindDateItemUserTitle);

        setmTvBlindDateItemUserContent(mTvBlindDateItemUserContent);

        setmIvBlindDateItemUserImage(mIvBlindDateItemUserImage);

        setmCivUserImage2(mCivUserImage2);

        setIvLiveStatus(mIvLiveStatus);

        // Runs after every setter, so any colors an override applies replace colors a subclass set
        // inside those setters.
        setSkinScheme();
    }

    // ===========================================================================
    //                             设计方案
    // ===========================================================================

    protected void setSkinScheme() {
        // Protected, so a subclass can override it to style the controls. This version asks the
        // shared StatisticalCache singleton for the current skin scheme.
        StatisticalCache.getInstance().getSkinScheme();
    }

    // ===========================================================================
    //                              Getters 和 Setters
    // ===========================================================================


    public RelativeLayout getmDanmakuView() {
        // Each getter returns its field exactly as findViews left it, which is null before
        // findViews has run.
        return mDanmakuView;
    }

    public CardView getCardView() {
        return cardView;
    }

    public RoundedImageView getmRivBlindDateItemUserImage() {
        return mRivBlindDateItemUserImage;
    }

    public TextView getmTvBlindDateItemWatchNumber() {
        return mTvBlindDateItemWatchNumber;
    }

    public TextView getmTvBlindDateItemUserContent() {
        return mTvBlindDateItemUserContent;
    }

    public TextView getmTvBlindDateItemUserTitle() {
        return mTvBlindDateItemUserTitle;
    }

    public ImageView getmIvBlindDateItemType() {
        return mIvBlindDateItemType;
    }

    public ImageView getmIvBlindDateItemUserImage() {
        return mIvBlindDateItemUserImage;
    }

    public CircleImageView getmCivUserImage2() {
        return mCivUserImage2;
    }

    public MusicIndicator getmIvLiveStatus() {
        return mIvLiveStatus;
    }

//   ===========================================================================
//                              回调控件的无代码实现，可开放给外部自定义UI

    public abstract void setmDanmakuView(RelativeLayout mDanmakuView);
    /**
     * Concrete subclasses bind data in these. The class also declares View.OnClickListener without
     * defining onClick, so a concrete subclass must supply onClick as well.
     */
    public abstract void setcardView(CardView cardView);
    public abstract void setmRivBlindDateItemUserImage(RoundedImageView mRivBlindDateItemUserImage);
    public abstract void setmIvBlindDateItemType(ImageView mIvBlindDateItemType);
    public abstract void setmTvBlindDateItemWatchNumber(TextView mTvBlindDateItemWatchNumber);
    public abstract void setmTvBlindDateItemUserTitle(TextView mTvBlindDateItemUserTitle);
    public abstract void setmTvBlindDateItemUserContent(TextView mTvBlindDateItemUserContent);
    public abstract void setmIvBlindDateItemUserImage(ImageView mIvBlindDateItemUserImage);
    public abstract void setmCivUserImage2(CircleImageView mCivUserImage2);
    public abstract void setIvLiveStatus(MusicIndicator mIvLiveStatus);

}
