/*
 * Binds the card 09 item layout for an activity host. findViews looks up a card, a background
 * image and two circular images by id. loadData passes each view to an abstract setter and then
 * calls setSkinScheme. The subclass decides what each view shows; this class only finds the views
 * and keeps them for the getters. findViews must run before loadData, or the setters receive null.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import syvelio.app.base.cache.StatisticalCache;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemCard09ForAvtivity<T1 extends MageActivity, T2> extends MageViewHolderForActivity<T1, T2> {
    /**
     * Shares LAYOUT_ID and templateId with the fragment variant; only this code, 10017 rather than
     * 10018, tells the two apart.
     */
    public final static int templateType = 10017;

    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_09_layout;

    public static String templateId = "item_card_09";


    // ---------------------------
    // 视图绑定
    // ---------------------------

    private CircleImageView mCivUserImage1;
    private CardView mItemCardView;
    private ImageView mIvBackground;
    private CircleImageView mCivUserImage2;

    public ViewHolderTemplateItemCard09ForAvtivity(@NonNull Activity host, @NonNull View itemView) {
        super(host, itemView);

    }


    // ---------------------------
    // 索引视图
    // ---------------------------
    @Override
    public void findViews() {

        // 指引视图
        mItemCardView = (CardView) findViewById(R.id.item_cardview_01);
        // The two circular images are separate ids, image1 and image2, each with its own setter
        // and getter.
        mIvBackground = (ImageView) findViewById(R.id.iv_background);
        mCivUserImage1 = (CircleImageView) findViewById(R.id.civ_user_image1);
        mCivUserImage2 = (CircleImageView) findViewById(R.id.civ_user_image2);


    }

    // ---------------------------
    // 绑定数据需要设置的字段
    // ---------------------------
    @Override
    public void loadData() {

        // 绑定视图回掉
        setmItemCardView(mItemCardView);
        // Setters run in the order card, background, first image, second image, and setSkinScheme
        // runs after all of them.
        setmIvBackground(mIvBackground);
        setmCivUserImage1(mCivUserImage1);
        setmCivUserImage2(mCivUserImage2);
        setSkinScheme();


    }

    public abstract void setmCivUserImage1(CircleImageView mCivUserImage1);

    public abstract void setmCivUserImage2(CircleImageView mCivUserImage2);

    public abstract void setmItemCardView(CardView mItemCardView);

    public abstract void setmIvBackground(ImageView mIvBackground);


    /**
     * Getters return the views bound in findViews, and null before it has run.
     */
    public CircleImageView getmCivUserImage1() {
        return mCivUserImage1;
    }


    public CircleImageView getmCivUserImage2() {
        return mCivUserImage2;
    }


    public ImageView getmIvBackground() {
        return mIvBackground;
    }

    public CardView getmItemCardView() {
        return mItemCardView;
    }


    /**
     * Protected hook run at the end of loadData; a subclass can override it to restyle views after
     * the setters have run.
     */
    protected void setSkinScheme() {
        StatisticalCache.getInstance().getCurrentCache();

    }
}
