/*
 * View-holder base for the item_card_03 layout when the list lives in a Fragment, with the same
 * fields, getters and steps as the Activity variant. findViews caches eight views, and loadData
 * passes seven to abstract setters, then calls addClickAction and setSkinScheme in that order.
 * setSkinScheme colors both TextViews from the StatisticalCache cache and uses one card color for
 * both the tint behind itemImg02 and the CardView background.
 */
package com.obnovan.libs.template.viewholder;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.StatisticalCache;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemCard03ForFragment<T1, T2> extends MageViewHolderForFragment<T1, T2>
{
    /**
     * Differs from the Activity variant's 10005; the layout and templateId match it.
     */
    public static final int templateType = 10006;
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_03_layout;
    public static String templateId = "item_card_03";

    /**
     * Private, so subclasses reach these views through the getters or the setter arguments.
     */
    private CardView itemCardView01;
    private ConstraintLayout itemContainer01;
    private RoundedImageView itemImg01;

    private FrameLayout itemContainer02;
    private TextView itemTxt01;

    private FrameLayout itemContainer03;
    private RoundedImageView itemImg02;
    private TextView itemTxt02;

    public ViewHolderTemplateItemCard03ForFragment(@NonNull Fragment fragment, @NonNull View itemView)
    {
        super(fragment, itemView);
    }

    public CardView getItemCardView01() {
        return itemCardView01;
    }

    public ConstraintLayout getItemContainer01()
    {
        return itemContainer01;
    }

    public RoundedImageView getItemImg01()
    {
        return itemImg01;
    }

    public FrameLayout getItemContainer03()
    {
        return itemContainer03;
    }

    public RoundedImageView getItemImg02()
    {
        return itemImg02;
    }

    public FrameLayout getItemContainer02()
    {
        return itemContainer02;
    }

    public TextView getItemTxt01()
    {
        return itemTxt01;
    }

    public TextView getItemTxt02()
    {
        return itemTxt02;
    }

    public abstract void addClickAction();

    public abstract void setItemCardView01(CardView view);

    public abstract void setItemContainer02(FrameLayout view);

    public abstract void setItemContainer03(FrameLayout view);

    public abstract void setItemImg01(RoundedImageView view);

    public abstract void setItemImg02(RoundedImageView view);

    public abstract void setItemTxt01(TextView view);

    public abstract void setItemTxt02(TextView view);

    @Override
    public void findViews()
    {
        itemContainer01 = (ConstraintLayout) findViewById(R.id.item_container_01);
        itemImg01 = (RoundedImageView) findViewById(R.id.item_img_01);
        itemContainer03 = (FrameLayout) findViewById(R.id.item_container_03);
        itemImg02 = (RoundedImageView) findViewById(R.id.item_img_02);
        itemContainer02 = (FrameLayout) findViewById(R.id.item_container_02);
        itemTxt01 = (TextView) findViewById(R.id.item_txt_01);
        itemTxt02 = (TextView) findViewById(R.id.item_txt_02);
        // The CardView is looked up last, but no lookup depends on another.
        itemCardView01 = (CardView) findViewById(R.id.item_cardview_01);
    }

    @Override
    public void loadData()
    {
        // Setters run before addClickAction, so clicks can be added to views the subclass has
        // already filled.
        setItemCardView01(itemCardView01);
        setItemContainer02(itemContainer02);
        setItemContainer03(itemContainer03);
        setItemImg01(itemImg01);
        setItemImg02(itemImg02);
        setItemTxt01(itemTxt01);
        setItemTxt02(itemTxt02);
        addClickAction();
        // Last step, so the cached colors replace any colors the setters chose.
        setSkinScheme();
    }

    protected void setSkinScheme()
    {
        // If getCache returns null, nothing is recolored.
        BaseCache cache = StatisticalCache.getInstance().getCache();
        if (cache == null)
        {
            return;
        }

        // 文字颜色
        itemTxt01.setTextColor(cache.getTextColor());
        itemTxt02.setTextColor(cache.getSubTextColor());

        // 图片背景着色
        Drawable drawable = DrawableCompat.wrap(itemImg02.getBackground()).mutate();
        // The mutate call on the line above keeps this tint on this view's copy of the drawable
        // rather than on state shared with other views using the same resource; a single-color
        // list tints every state alike.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(cache.getCardColor()));
        // Without setting the wrapped drawable back, a wrapper returned by wrap would be tinted
        // but never shown.
        itemImg02.setBackground(drawable);

        // CardView的背景
        itemCardView01.setCardBackgroundColor(cache.getCardColor());
    }
}
