/*
 * View-holder base for the item_card_01 layout when the list lives in a Fragment. It has the same
 * seven view fields, lookups and abstract setters as the Activity variant. Its loadData does
 * nothing, and it has no setSkinScheme hook, so a subclass that wants to bind or color anything
 * has to override loadData.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemCard01ForFragment<T1, T2> extends MageViewHolderForFragment<T1, T2>
{
    /**
     * Differs from the Activity variant's 10001, while LAYOUT_ID and templateId hold the same
     * values.
     */
    public static final int templateType = 10002;
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_01_layout;
    public static String templateId = "item_card_01";

    public ViewHolderTemplateItemCard01ForFragment(@NonNull Fragment fragment, @NonNull View itemView)
    {
        super(fragment, itemView);
    }

    private RelativeLayout mItemContainer01;
    private ImageView mItemImg01;
    private TextView mItemTxt01;
    private TextView mItemTxt02;
    private LinearLayout mItemContainer02;
    private CircleImageView mItemImg02;
    private FrameLayout mItemFrameLayout01;

    public abstract void setItemContainer01(RelativeLayout view);

    public abstract void setItemImg01(ImageView view);

    public abstract void setItemTxt01(TextView view);

    public abstract void setItemTxt02(TextView view);

    public abstract void setItemContainer02(LinearLayout view);

    public abstract void setItemImg02(CircleImageView view);

    public abstract void setItemFrameLayout(FrameLayout view);

    @Override
    public void findViews()
    {
        // Lookups are independent, so their order does not matter; a wrong view class for an id
        // throws ClassCastException here.
        mItemContainer01 = (RelativeLayout) findViewById(R.id.item_container_01);
        mItemContainer02 = (LinearLayout) findViewById(R.id.item_container_02);
        mItemImg01 = (ImageView) findViewById(R.id.item_img_01);
        mItemImg02 = (CircleImageView) findViewById(R.id.item_img_02);
        mItemTxt01 = (TextView) findViewById(R.id.item_txt_01);
        mItemTxt02 = (TextView) findViewById(R.id.item_txt_02);
        mItemFrameLayout01 = (FrameLayout) findViewById(R.id.item_frame_layout_01);
    }

    /**
     * Left empty, the views show whatever the inflated layout holds until a subclass overrides
     * this.
     */
    @Override
    public void loadData()
    {
    }
}
