/*
 * Binds the card 12 item layout for an activity host. findViews looks up a rounded image, a label
 * image and two text views by id. loadData passes each to an abstract setter in that same order
 * and then calls the empty setSkinScheme hook. Compared with card 11 it adds the label image and
 * uses the same ids for the other three views. findViews must run before loadData, or the setters
 * receive null.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemCard12ForAvtivity<T1 extends MageActivity, T2> extends MageViewHolderForActivity<T1, T2> {

    /**
     * Type code 10023, next after card 11's fragment code 10022.
     */
    public final static int templateType = 10023;

    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_12_layout;

    public static String templateId = "item_card_12";


    // ---------------------------
    // 视图绑定
    // ---------------------------

    private RoundedImageView mRivItemUserImage;
    private ImageView mIvLabel;
    private TextView mTvUserDes;
    private TextView mTvNumber;


    public ViewHolderTemplateItemCard12ForAvtivity(@NonNull Activity host, @NonNull View itemView) {
        super(host, itemView);

    }


    // ---------------------------
    // 索引视图
    // ---------------------------
    @Override
    public void findViews() {

        // 指引视图
        mRivItemUserImage = (RoundedImageView) findViewById(R.id.riv_item_user_image);
        // The label image sits between the rounded image and the texts in both lookup and setter
        // order.
        mIvLabel = (ImageView) findViewById(R.id.iv_label);
        mTvUserDes = (TextView) findViewById(R.id.tv_user_des);
        mTvNumber = (TextView) findViewById(R.id.tv_number);

    }

    // ---------------------------
    // 绑定数据需要设置的字段
    // ---------------------------
    @Override
    public void loadData() {

        // 绑定视图回掉
        setRivItemUserImage(mRivItemUserImage);
        // Each setter hands the subclass a bound view to fill, and setSkinScheme runs last.
        setIvLabel(mIvLabel);
        setTvUserDes(mTvUserDes);
        setTvNumber(mTvNumber);
        setSkinScheme();


    }

    public abstract void setRivItemUserImage(RoundedImageView mRivItemUserImage);

    public abstract void setIvLabel(ImageView mIvLabel);

    public abstract void setTvUserDes(TextView mTvUserDes);

    public abstract void setTvNumber(TextView mTvNumber);

    /**
     * Getters return the views bound in findViews, and null before findViews has run.
     */
    public RoundedImageView getmRivItemUserImage() {
        return mRivItemUserImage;
    }

    public ImageView getmIvLabel() {
        return mIvLabel;
    }

    public TextView getmTvUserDes() {
        return mTvUserDes;
    }

    public TextView getmTvNumber() {
        return mTvNumber;
    }


    /**
     * Empty hook run at the end of loadData; a subclass overrides it to restyle views after the
     * setters.
     */
    protected void setSkinScheme() {
    }
}
