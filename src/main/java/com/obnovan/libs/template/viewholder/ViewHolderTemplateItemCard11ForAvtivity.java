/*
 * Binds the card 11 item layout for an activity host. findViews looks up a rounded image and two
 * text views, and loadData passes each to an abstract setter before calling the empty
 * setSkinScheme hook. The subclass decides what the views show, and it reads the same views back
 * through the getters. findViews must run before loadData, or the setters receive null.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemCard11ForAvtivity<T1 extends MageActivity, T2> extends MageViewHolderForActivity<T1, T2> {

    /**
     * Activity code 10021; the fragment holder for the same layout and templateId uses 10022.
     */
    public final static int templateType = 10021;

    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_11_layout;

    public static String templateId = "item_card_11";


    // ---------------------------
    // 视图绑定
    // ---------------------------

    private RoundedImageView mRivItemUserImage;
    private TextView mTvUserDes;
    private TextView mTvNumber;


    public ViewHolderTemplateItemCard11ForAvtivity(@NonNull Activity host, @NonNull View itemView) {
        super(host, itemView);

    }


    // ---------------------------
    // 索引视图
    // ---------------------------
    @Override
    public void findViews() {

        // 指引视图
        mRivItemUserImage = (RoundedImageView) findViewById(R.id.riv_item_user_image);
        // Each cast requires the layout to declare that id with this widget type, or it throws
        // ClassCastException.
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
        // Setters run in image, description, number order, and setSkinScheme runs after all three.
        setTvUserDes(mTvUserDes);
        setTvNumber(mTvNumber);
        setSkinScheme();


    }

    public abstract void setRivItemUserImage(RoundedImageView mRivItemUserImage);

    public abstract void setTvUserDes(TextView mTvUserDes);

    public abstract void setTvNumber(TextView mTvNumber);

    /**
     * Getters return the bound views, and null before findViews has run.
     */
    public RoundedImageView getmRivItemUserImage() {
        return mRivItemUserImage;
    }

    public TextView getmTvUserDes() {
        return mTvUserDes;
    }

    public TextView getmTvNumber() {
        return mTvNumber;
    }


    /**
     * Empty hook called last in loadData; a subclass overrides it to restyle views after the
     * setters.
     */
    protected void setSkinScheme() {
    }
}
