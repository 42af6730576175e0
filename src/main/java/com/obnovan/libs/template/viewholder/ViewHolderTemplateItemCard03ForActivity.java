/*
 * View-holder base for the item_card_03 layout inside an Activity. findViews caches eight views;
 * loadData hands seven of them to abstract setters in a fixed order, then calls addClickAction,
 * then setSkinScheme. The skin step reads colors from the StatisticalCache cache: the text and
 * sub-text colors for the two TextViews, and one card color used both to tint itemImg02's
 * background and as the CardView background, so the two match. Getters expose every cached view,
 * including itemContainer01, which has no setter.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.StatisticalCache;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemCard03ForActivity<T1, T2> extends MageViewHolderForActivity<T1, T2>
{
    /**
     * 10005 here and 10006 in the Fragment variant; the layout and templateId are shared.
     */
    public static final int templateType = 10005;
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_03_layout;
    public static String templateId = "item_card_03";

    private CardView itemCardView01;
    private ConstraintLayout itemContainer01;
    private RoundedImageView itemImg01;

    private FrameLayout itemContainer02;
    private TextView itemTxt01;

    private FrameLayout itemContainer03;
    private RoundedImageView itemImg02;
    private TextView itemTxt02;

    public ViewHolderTemplateItemCard03ForActivity(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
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
        // Each lookup is independent; a view whose class differs from the cast throws
        // ClassCastException.
        itemContainer01 = (ConstraintLayout) findViewById(R.id.item_container_01);
        itemImg01 = (RoundedImageView) findViewById(R.id.item_img_01);
        itemContainer03 = (FrameLayout) findViewById(R.id.item_container_03);
        itemImg02 = (RoundedImageView) findViewById(R.id.item_img_02);
        itemContainer02 = (FrameLayout) findViewById(R.id.item_container_02);
        itemTxt01 = (TextView) findViewById(R.id.item_txt_01);
        itemTxt02 = (TextView) findViewById(R.id.item_txt_02);
        itemCardView01 = (CardView) findViewById(R.id.item_cardview_01);
    }

    @Override
    public void loadData()
    {
        setItemCardView01(itemCardView01);
        setItemContainer02(itemContainer02);
        setItemContainer03(itemContainer03);
        setItemImg01(itemImg01);
        setItemImg02(itemImg02);
        setItemTxt01(itemTxt01);
        setItemTxt02(itemTxt02);
        addClickAction();
        // Runs last, so cached colors win over colors set in the subclass setters.
        setSkinScheme();
    }

    protected void setSkinScheme()
    {
        BaseCache cache = StatisticalCache.getInstance().getCache();
        if (cache == null)
        {
            // No cache: return before touching any view, leaving the layout colors.
            return;
        }

        // 文字颜色
        itemTxt01.setTextColor(cache.getTextColor());
        // itemTxt02 takes the sub-text color, not the main text color.
        itemTxt02.setTextColor(cache.getSubTextColor());

        // 图片背景着色
        Drawable drawable = DrawableCompat.wrap(itemImg02.getBackground()).mutate();
        // The background was wrapped and mutated just above, so this view gets its own drawable
        // state and the tint does not spread to other views loading the same resource; valueOf
        // makes one color for every state.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(cache.getCardColor()));
        // Set the wrapped drawable back, since wrap may return a new object distinct from the old
        // background.
        itemImg02.setBackground(drawable);

        // CardView的背景
        itemCardView01.setCardBackgroundColor(cache.getCardColor());
    }
}
