/*
 * Binds the card 10 item layout for an activity host. findViews looks up a card, a circular image,
 * three text views, a linear layout and a label image. loadData hands each to an abstract setter
 * and then calls setSkinScheme, which is empty here. Setter names drop the m prefix that getter
 * names keep, so setItemCardView pairs with getmItemCardView. No click listener is attached, so a
 * subclass that needs taps must register its own. findViews has to run before loadData.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

/**
 * T1 is the host activity type and T2 goes unchanged to the base holder; subclasses fill the views
 * through the seven setters.
 */
public abstract class ViewHolderTemplateItemCard10ForAvtivity<T1 extends MageActivity, T2> extends MageViewHolderForActivity<T1, T2> {

    /**
     * Activity code 10019; the fragment holder for the same layout and templateId uses 10020.
     */
    public final static int templateType = 10019;

    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_10_layout;

    public static String templateId = "item_card_10";


    // ---------------------------
    // 视图绑定
    // ---------------------------

    private CircleImageView mCivUserImage;
    private TextView mTvUserTitle;
    private TextView mTvUserId;
    private TextView mTvUserNumber;
    private CardView mItemCardView;
    private LinearLayout mLlUserType;
    private ImageView mIvLabel;

    public ViewHolderTemplateItemCard10ForAvtivity(@NonNull Activity host, @NonNull View itemView) {
        super(host, itemView);

    }


    // ---------------------------
    // 索引视图
    // ---------------------------
    @Override
    public void findViews() {

        // 指引视图
        mItemCardView = (CardView) findViewById(R.id.item_cardview);
        mCivUserImage = (CircleImageView) findViewById(R.id.civ_user_image);
        mTvUserTitle = (TextView) findViewById(R.id.tv_user_title);
        mTvUserId = (TextView) findViewById(R.id.tv_user_id);
        // The user-type row is cast to LinearLayout, so the layout must declare that id as a
        // LinearLayout or the cast throws.
        mLlUserType = (LinearLayout) findViewById(R.id.ll_user_type);
        mTvUserNumber = (TextView) findViewById(R.id.tv_user_number);
        mIvLabel = (ImageView) findViewById(R.id.iv_label);

    }

    // ---------------------------
    // 绑定数据需要设置的字段
    // ---------------------------
    @Override
    public void loadData() {

        // 绑定视图回掉
        setItemCardView(mItemCardView);
        // Each setter gets the view found in findViews; they run in card, image, title, id, type
        // row, number, label order.
        setCivUserImage(mCivUserImage);
        setTvUserTitle(mTvUserTitle);
        setTvUserId(mTvUserId);
        setLlUserType(mLlUserType);
        setTvUserNumber(mTvUserNumber);
        setIvLabel(mIvLabel);
        // Runs after all seven setters, so an override of this hook sees what they applied and can
        // change it.
        setSkinScheme();


    }

    public abstract void setItemCardView(CardView mItemCardView);

    public abstract void setCivUserImage(CircleImageView mCivUserImage);

    public abstract void setTvUserTitle(TextView mTvUserTitle);

    public abstract void setTvUserId(TextView mTvUserId);

    public abstract void setLlUserType(LinearLayout mLlUserType);

    public abstract void setTvUserNumber(TextView mTvUserNumber);

    public abstract void setIvLabel(ImageView mIvLabel);

    /**
     * Getters return the bound views, and null before findViews has run.
     */
    public CircleImageView getmCivUserImage() {
        return mCivUserImage;
    }

    public TextView getmTvUserTitle() {
        return mTvUserTitle;
    }

    public TextView getmTvUserId() {
        return mTvUserId;
    }

    public TextView getmTvUserNumber() {
        return mTvUserNumber;
    }

    public LinearLayout getmLlUserType() {
        return mLlUserType;
    }

    public ImageView getmIvLabel() {
        return mIvLabel;
    }

    public CardView getmItemCardView() {
        return mItemCardView;
    }


    /**
     * Empty by default; subclasses override it to restyle views at the end of loadData.
     */
    protected void setSkinScheme() {
    }
}
