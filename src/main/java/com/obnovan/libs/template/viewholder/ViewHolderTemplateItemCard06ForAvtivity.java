/*
 * Supplies the view skeleton for an Activity-hosted card with a danmaku view, a user image, a
 * watch count, a title, content, a type icon, two avatars and a music indicator. findViews binds
 * ten views by id into fields. loadData hands every one of them, in order, to its own abstract
 * setter before calling setSkinScheme. Each setter is paired with a getter that returns the same
 * instance, so a subclass can reach the views after binding. The host type parameter is bounded by
 * MageActivity, while the constructor accepts any Activity.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import syvelio.app.base.skin.StatisticalCache;
import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

/**
 * <p>biref: 带弹幕视图的卡片模板</p>
 */

public abstract class ViewHolderTemplateItemCard06ForAvtivity<T1 extends MageActivity, T2> extends MageViewHolderForActivity<T1, T2> {

    /**
     * This value differs from the types of the card 04 and card 05 holders, which use 10007 to
     * 10010.
     */
    public static final int templateType = 10011;

    /**
     * The field is public and non-final, so code elsewhere can reassign the layout this holder
     * declares.
     */
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_06_layout;

    /**
     * 用于代表这个模板
     */
    public static String templateId = "item_card_06";

    /**
     * 弹幕流页面
     */
    private RelativeLayout mDanmakuView;
    /**
     * Found under item_cardview_01 and handed to setcardView, while its getter is getCardView.
     */
    private CardView cardView;

    /**
     * 卡片 - 用户图片
     */
    private RoundedImageView mRivBlindDateItemUserImage;

    /**
     * 卡片 - 观看人数
     */
    private TextView mTvBlindDateItemWatchNumber;
    /**
     * 卡片 - 标题
     */
    private TextView mTvBlindDateItemUserTitle;
    /**
     * 卡片 - 内容
     */
    private TextView mTvBlindDateItemUserContent;
    /**
     * 卡片 - 类型图标
     */
    private ImageView mIvBlindDateItemType;
    /**
     * 卡片 - 用户头像
     */
    private ImageView mIvBlindDateItemUserImage;
    /**
     *  用户头像2
     */
    private CircleImageView mCivUserImage2;
    /**
     * 直播状态声波动画
     */
    private MusicIndicator mIvLiveStatus;

    /**
     * Stores nothing itself: the host and the item view go to the base holder, and the fields stay
     * null until findViews runs.
     */
    public ViewHolderTemplateItemCard06ForAvtivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * Each cast must match the view class the layout declares under that id, or the lookup throws
     * ClassCastException.
     */
    @Override
    public void findViews() {
        mDanmakuView = (RelativeLayout) findViewById(R.id.rl_danmakuView);
        cardView = (CardView) findViewById(R.id.item_cardview_01);
        mRivBlindDateItemUserImage = (RoundedImageView) findViewById(R.id.riv_blind_date_item_user_image);
        mIvBlindDateItemType = (ImageView) findViewById(R.id.iv_blind_date_item_type);
        mTvBlindDateItemWatchNumber = (TextView) findViewById(R.id.tv_blind_date_item_watch_number);
        mTvBlindDateItemUserTitle = (TextView) findViewById(R.id.tv_blind_date_item_user_title);
        mTvBlindDateItemUserContent = (TextView) findViewById(R.id.tv_blind_date_item_user_content);
        mIvBlindDateItemUserImage = (ImageView) findViewById(R.id.iv_blind_date_item_user_image);
        mCivUserImage2 = (CircleImageView) findViewById(R.id.civ_user_image2);
        mIvLiveStatus = (MusicIndicator) findViewById(R.id.iv_live_status);
    }

    /**
     * Every field read here is set by findViews, so binding before the lookup would pass null to
     * the setters. setSkinScheme runs after all ten setters.
     */
    @Override
    public void loadData() {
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
        setSkinScheme();
    }

    protected void setSkinScheme() {
        StatisticalCache.getInstance().getCurrent();
    }

    /**
     * The setters are abstract, so a concrete subclass must fill each of the ten views; the getter
     * beside each one returns what findViews found.
     */
    public abstract void setmDanmakuView(RelativeLayout mDanmakuView);

    public RelativeLayout getmDanmakuView() {
        return mDanmakuView;
    }

    public abstract void setcardView(CardView mCardView);

    public CardView getCardView() {
        return cardView;
    }

    public abstract void setmRivBlindDateItemUserImage(RoundedImageView mRivBlindDateItemUserImage);

    public RoundedImageView getmRivBlindDateItemUserImage() {
        return mRivBlindDateItemUserImage;
    }

    public abstract void setmTvBlindDateItemWatchNumber(TextView tv_blind_date_item_watch_number);

    public TextView getmTvBlindDateItemWatchNumber() {
        return mTvBlindDateItemWatchNumber;
    }

    public abstract void setmTvBlindDateItemUserContent(TextView mTvBlindDateItemUserContent);

    public TextView getmTvBlindDateItemUserContent() {
        return mTvBlindDateItemUserContent;
    }


    public abstract void setmTvBlindDateItemUserTitle(TextView tv_blind_date_item_user_title);

    public TextView getmTvBlindDateItemUserTitle() {
        return mTvBlindDateItemUserTitle;
    }


    public abstract void setmCivUserImage2(CircleImageView mCivUserImage2);

    public CircleImageView getmCivUserImage2() {
        return mCivUserImage2;
    }

    public abstract void setmIvBlindDateItemType(ImageView mIvBlindDateItemType);

    public ImageView getmIvBlindDateItemType() {
        return mIvBlindDateItemType;
    }


    public abstract void setmIvBlindDateItemUserImage(ImageView mIvBlindDateItemUserImage);

    public ImageView getmIvBlindDateItemUserImage() {
        return mIvBlindDateItemUserImage;
    }

    /**
     * Receives the MusicIndicator found under iv_live_status. It is the last setter loadData calls
     * before setSkinScheme.
     */
    public abstract void setIvLiveStatus(MusicIndicator liveStatus);

    public MusicIndicator getmIvLiveStatus() {
        return mIvLiveStatus;
    }

}
